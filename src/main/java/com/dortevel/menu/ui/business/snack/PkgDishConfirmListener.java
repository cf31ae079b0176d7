/*
 * Each instance fixes the listener, dialog and package dish at creation and passes them back
 * unchanged on every confirm.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.SnackCookWayDialog;

/**
 * Binds the cook-way dialog and the package dish it edits, so a confirm reaches onPkgDishCookwaysConfirmed
 * with both.
 */
final class PkgDishConfirmListener implements ValueCallback {
    /**
     * Held as the interface type, so any SnackOrderFragmentListener can receive the confirm.
     */
    private final SnackOrderFragmentListener fragment;
    private final SnackCookWayDialog dialog;
    private final SnackOrderPkgDish dish;

    private PkgDishConfirmListener(SnackOrderFragmentListener fragment, SnackCookWayDialog dialog, SnackOrderPkgDish dish) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.dish = dish;
    }

    public static ValueCallback create(SnackOrderFragmentListener fragment, SnackCookWayDialog dialog, SnackOrderPkgDish dish) {
        return new PkgDishConfirmListener(fragment, dialog, dish);
    }

    @Override
    public void accept(Object object) {
        // The confirm value is only cast to Void, so it must be null; any other object throws
        // ClassCastException here.
        fragment.onPkgDishCookwaysConfirmed(dialog, dish, (Void) object);
    }
}
