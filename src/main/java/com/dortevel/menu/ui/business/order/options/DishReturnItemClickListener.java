/*
 * Relays item clicks to DishReturnFragment.onReasonSelected, passing the ReasonAdapter captured
 * when the listener was made along with the click's adapter view, clicked view, position and id.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dortevel.menu.mvp.adapter.snack.ReasonAdapter;

final class DishReturnItemClickListener implements OnItemClickListener {
    private final DishReturnFragment fragment;
    private final ReasonAdapter selection;

    private DishReturnItemClickListener(DishReturnFragment fragment, ReasonAdapter selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    /**
     * The constructor is private, so instances come only from here, and the adapter given now is
     * the one sent with every later click.
     */
    public static OnItemClickListener create(DishReturnFragment fragment, ReasonAdapter reasonAdapter) {
        return new DishReturnItemClickListener(fragment, reasonAdapter);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.fragment.onReasonSelected(this.selection, adapterView, view, position, id);
    }
}
