package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Any click on the attached view opens the fragment's quantity dialog, passing the clicked view on
 * unchanged.
 */
final class DishReturnClickListener implements OnClickListener {
    private final DishReturnFragment fragment;

    private DishReturnClickListener(DishReturnFragment fragment) {
        this.fragment = fragment;
    }

    public static OnClickListener create(DishReturnFragment fragment) {
        return new DishReturnClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.showQtyDialog(view);
    }
}
