/*
 * Adapts Android's OnClickListener to the dish-select fragment's showTextKeyboard, with the
 * fragment fixed at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A click calls showTextKeyboard on the fragment with the clicked view; no confirmation happens
 * here.
 */
final class DishSelectTextKeyboardClickListener implements OnClickListener {
    /**
     * Final, so every tap reaches this same fragment.
     */
    private final DishSelectFragment fragment;

    private DishSelectTextKeyboardClickListener(DishSelectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes a new listener on each call, bound to the given fragment.
     */
    public static OnClickListener create(DishSelectFragment fragment) {
        return new DishSelectTextKeyboardClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.showTextKeyboard(view);
    }
}
