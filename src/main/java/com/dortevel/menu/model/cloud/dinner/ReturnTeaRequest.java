/*
 * Request body for returning teas from an order. The constructor turns each OrderItemBean into a
 * ReturnItem carrying its id and returned_qty. order_id is serialized as bill_id.
 */
package com.dortevel.menu.model.cloud.dinner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 退茶点请求实体
 */
public class ReturnTeaRequest extends BaseShopRequest {

    /**
     * 订单id
     */
    @JSONField(name = "bill_id")
    public final long order_id;

    /**
     * 订单茶点列表
     */
    public final List<ReturnDishRequest.ReturnItem> items;

    /**
     * 退茶点请求
     *
     * @param order_id      订单id
     * @param teaList       茶点数据
     */
    public ReturnTeaRequest(long order_id, List<OrderItemBean> teaList) {
        this.order_id = order_id;
        this.items = new ArrayList<>();
        // Iterates teaList directly, so a null list throws NullPointerException and an empty one
        // gives empty items. Quantities come from each bean's returned_qty, so that must be set
        // before construction.
        for (OrderItemBean tea : teaList) {
            ReturnDishRequest.ReturnItem item = new ReturnDishRequest.ReturnItem();
            item.id = tea.id;
            item.returned_qty = tea.returned_qty;
            items.add(item);
        }
    }
}
