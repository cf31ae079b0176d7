package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishTransferFragment.pickTargetTable.
 */
final class DishTransferClickListenerD implements View.OnClickListener {
    private final DishTransferFragment fragment;

    private DishTransferClickListenerD(DishTransferFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishTransferFragment fragment) {
        return new DishTransferClickListenerD(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.pickTargetTable(view);
    }
}
