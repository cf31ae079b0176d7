package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds a DishPresentFragment.PresentDishSubscriber and forwards each click, with its view, to
 * DishPresentFragment.PresentDishSubscriber.notifyPresentSuccess.
 */
final class DishPresentFragment1ClickListener implements View.OnClickListener {
    private final DishPresentFragment.PresentDishSubscriber fragment;

    private DishPresentFragment1ClickListener(DishPresentFragment.PresentDishSubscriber fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishPresentFragment.PresentDishSubscriber fragment) {
        return new DishPresentFragment1ClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.notifyPresentSuccess(view);
    }
}
