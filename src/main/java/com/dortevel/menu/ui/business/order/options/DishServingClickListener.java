/*
 * Turns a click on any view this listener is attached to into a call to
 * DishServingFragment.notifyListener, passing the clicked view along unchanged.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

final class DishServingClickListener implements OnClickListener {
    private final DishServingFragment fragment;

    private DishServingClickListener(DishServingFragment fragment) {
        this.fragment = fragment;
    }

    public static OnClickListener create(DishServingFragment fragment) {
        return new DishServingClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.notifyListener(view);
    }
}
