/*
 * Click listener for a row's minus button. It holds the order item and the row's view holder
 * captured when OrderAdapter bound the row, and forwards each click to OrderAdapter.decreaseQty.
 * That method lowers the quantity by one only while it is above 1, then rewrites the count field
 * in that holder.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.view.View;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;

final class DecreaseQtyListener implements View.OnClickListener {

    private final OrderAdapter adapter;

    private final OrderItemBean orderItem;
    private final OrderAdapter.DishHolder holder;

    private DecreaseQtyListener(OrderAdapter adapter, OrderItemBean orderItem, OrderAdapter.DishHolder holder) {
        this.adapter = adapter;
        this.orderItem = orderItem;
        this.holder = holder;
    }

    public static View.OnClickListener create(OrderAdapter adapter, OrderItemBean orderItem, OrderAdapter.DishHolder holder) {
        return new DecreaseQtyListener(adapter, orderItem, holder);
    }

    private static View.OnClickListener createDetached(OrderAdapter adapter, OrderItemBean orderItem, OrderAdapter.DishHolder holder) {
        return new DecreaseQtyListener(adapter, orderItem, holder);
    }

    @Override
    public void onClick(View v) {
        adapter.decreaseQty(orderItem, holder, v);
    }
}
