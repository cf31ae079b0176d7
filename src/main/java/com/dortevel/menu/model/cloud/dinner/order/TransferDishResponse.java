package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.model.cloud.Response;

/**
 * 餐桌转菜
 */
public class TransferDishResponse extends Response {
    /** 转入订单信息 */
    public OrderDetailsBean target_order_details;
    /** 转出账单信息 */
    public OrderInfoBean source_order_info;
    /** 转入账单信息 */
    public OrderInfoBean target_order_info;
}
