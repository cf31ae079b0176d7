package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds a DishPresentFragment$1 and forwards each click, with its view, to
 * DishPresentFragment$1.access$3000.
 */
final class DishPresentFragment1ClickListener implements View.OnClickListener {
    private final DishPresentFragment$1 fragment;

    private DishPresentFragment1ClickListener(DishPresentFragment$1 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishPresentFragment$1 fragment) {
        return new DishPresentFragment1ClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DishPresentFragment$1.access$3000(fragment, view);
    }
}
