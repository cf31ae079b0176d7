/*
 * Adapts order-list item clicks to a ValueCallback by calling the static
 * TakeoutOrderView.onOrderItemClicked, which forwards only the clicked position. It holds no view
 * instance, only the callback.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;
import android.widget.AdapterView;

import com.dortevel.menu.mvp.view.ValueCallback;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {

    private final ValueCallback listener;

    private OrderItemClickListener(ValueCallback listener) {
        this.listener = listener;
    }

    public static AdapterView.OnItemClickListener create(ValueCallback listener) {
        return new OrderItemClickListener(listener);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TakeoutOrderView.onOrderItemClicked(listener, parent, view, position, id);
    }
}
