/*
 * Adapts Android's OnClickListener to the dish-select fragment's showNumberKeyboard, with the
 * fragment fixed at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Any click on the attached view opens the fragment's number keyboard through showNumberKeyboard,
 * passing the view.
 */
final class DishSelectNumberKeyboardClickListener implements OnClickListener {
    private final DishSelectFragment fragment;

    private DishSelectNumberKeyboardClickListener(DishSelectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes a new listener on each call, so each view can get its own listener for the same
     * fragment.
     */
    public static OnClickListener create(DishSelectFragment fragment) {
        return new DishSelectNumberKeyboardClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Nothing here filters repeated taps, so each one calls showNumberKeyboard.
        this.fragment.showNumberKeyboard(view);
    }
}
