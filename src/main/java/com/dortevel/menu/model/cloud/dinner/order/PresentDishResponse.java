package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.model.cloud.Response;

/**
 * 赠菜
 */
public class PresentDishResponse extends Response {
    /** 赠送数量 */
    public float presented_qty;
    /** 剩余预付金额 */
    public Float remain_amount;
    // 总账单信息
    public OrderInfoBean order_info;
}
