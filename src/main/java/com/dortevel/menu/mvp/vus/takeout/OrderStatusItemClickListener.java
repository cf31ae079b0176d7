/*
 * Sends clicks on the horizontal order-status list to TakeoutOrderView.onStatusItemSelected. That
 * method ignores the already selected position; otherwise it updates the selection and the filter
 * and sort visibility, then notifies the status listener.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;
import android.widget.AdapterView;

final class OrderStatusItemClickListener implements AdapterView.OnItemClickListener {

    private final TakeoutOrderView owner;

    private OrderStatusItemClickListener(TakeoutOrderView owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(TakeoutOrderView owner) {
        return new OrderStatusItemClickListener(owner);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.onStatusItemSelected(parent, view, position, id);
    }
}
