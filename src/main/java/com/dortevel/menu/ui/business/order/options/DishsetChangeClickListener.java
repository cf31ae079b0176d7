package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishsetChangeFragment.onConfirmClick.
 */
final class DishsetChangeClickListener implements View.OnClickListener {
    private final DishsetChangeFragment fragment;

    private DishsetChangeClickListener(DishsetChangeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishsetChangeFragment fragment) {
        return new DishsetChangeClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onConfirmClick(view);
    }
}
