/*
 * Reply to returning a whole order: the order info and a timestamp.
 */
package com.dortevel.menu.model.cloud.dinner;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;

/**
 * 订单退单Response
 */
public class ReturnOrderResponse {

    public OrderInfoBean order_info;
    public long timestamp;

}
