/*
 * Click listener for a row's plus button. It holds the order item and view holder captured when
 * OrderAdapter bound the row and forwards each click to OrderAdapter.increaseQty. That method
 * raises the quantity by one when the sold-out cache has enough left, and otherwise shows an alert
 * with the remaining count.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.view.View;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;

final class IncreaseQtyListener implements View.OnClickListener {

    private final OrderAdapter adapter;

    private final OrderItemBean orderItem;
    private final OrderAdapter.DishHolder holder;

    private IncreaseQtyListener(OrderAdapter adapter, OrderItemBean orderItem, OrderAdapter.DishHolder holder) {
        this.adapter = adapter;
        this.orderItem = orderItem;
        this.holder = holder;
    }

    public static View.OnClickListener create(OrderAdapter adapter, OrderItemBean orderItem, OrderAdapter.DishHolder holder) {
        return new IncreaseQtyListener(adapter, orderItem, holder);
    }

    private static View.OnClickListener createDetached(OrderAdapter adapter, OrderItemBean orderItem, OrderAdapter.DishHolder holder) {
        return new IncreaseQtyListener(adapter, orderItem, holder);
    }

    @Override
    public void onClick(View v) {
        adapter.increaseQty(orderItem, holder, v);
    }
}
