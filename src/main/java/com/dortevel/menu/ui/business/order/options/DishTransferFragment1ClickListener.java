package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds a DishTransferFragment.TransferDishSubscriber and forwards each click, with its view, to
 * DishTransferFragment.TransferDishSubscriber.notifyTransferred.
 */
final class DishTransferFragment1ClickListener implements View.OnClickListener {
    private final DishTransferFragment.TransferDishSubscriber fragment;

    private DishTransferFragment1ClickListener(DishTransferFragment.TransferDishSubscriber fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishTransferFragment.TransferDishSubscriber fragment) {
        return new DishTransferFragment1ClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.notifyTransferred(view);
    }
}
