package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.model.cloud.Response;

/**
 * 取消赠菜
 */
public class CancelPresentResponse extends Response {
    /** 销售单品ID */
    public long id;
    /** 点单数量 */
    public float qty;
    /** 赠送数量 */
    public float presented_qty;
    /** 退菜数量 */
    public float returned_qty;
    // 总账单信息
    public OrderInfoBean order_info;
}
