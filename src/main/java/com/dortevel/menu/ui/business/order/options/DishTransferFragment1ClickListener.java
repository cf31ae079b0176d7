package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds a DishTransferFragment$1 and forwards each click, with its view, to
 * DishTransferFragment$1.access$3000.
 */
final class DishTransferFragment1ClickListener implements View.OnClickListener {
    private final DishTransferFragment$1 fragment;

    private DishTransferFragment1ClickListener(DishTransferFragment$1 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishTransferFragment$1 fragment) {
        return new DishTransferFragment1ClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DishTransferFragment$1.access$3000(fragment, view);
    }
}
