package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishTransferFragment.decreaseQty.
 */
final class DishTransferClickListenerB implements View.OnClickListener {
    private final DishTransferFragment fragment;

    private DishTransferClickListenerB(DishTransferFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishTransferFragment fragment) {
        return new DishTransferClickListenerB(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.decreaseQty(view);
    }
}
