package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishPresentFragment.access$3300.
 */
final class DishPresentClickListenerA implements View.OnClickListener {
    private final DishPresentFragment fragment;

    private DishPresentClickListenerA(DishPresentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishPresentFragment fragment) {
        return new DishPresentClickListenerA(fragment);
    }

    @Override
    public void onClick(View view) {
        DishPresentFragment.access$3300(fragment, view);
    }
}
