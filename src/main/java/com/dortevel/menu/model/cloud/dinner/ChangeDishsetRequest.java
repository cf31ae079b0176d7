/*
 * Request body for changing a set-meal line on an order: the order id, the line item and a copy of
 * that item's id.
 */
package com.dortevel.menu.model.cloud.dinner;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 订单改单-修改套餐请求
 */
public class ChangeDishsetRequest extends BaseShopRequest {

    /**
     * 订单id
     */
    public final long order_id;

    /**
     * 套餐订单项
     */
    public final OrderItemBean item;

    /**
     * 订单项id
     */
    public final long id;

    public ChangeDishsetRequest(long order_id, OrderItemBean item) {
        this.order_id = order_id;
        this.item = item;
        // Reading item.id here throws on a null item and fixes id at construction time.
        this.id = item.id;
    }

}
