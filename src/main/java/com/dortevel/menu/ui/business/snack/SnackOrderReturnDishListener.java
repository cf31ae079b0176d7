/*
 * Delivers the text from a ReturnReasonView to SnackOrderFragment.returnDish: create captures the
 * fragment, item and dialog, and accept adds the String payload as the third argument.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.ReturnReasonView;

/**
 * Binds the item being returned and the reason dialog, so the entered text reaches returnDish with
 * both.
 */
final class SnackOrderReturnDishListener implements ValueCallback {
    private final SnackOrderFragment fragment;
    /**
     * Returned item, fixed per instance; each item and dialog pair needs its own listener.
     */
    private final SnackOrderItemBean item;
    private final ReturnReasonView dialog;

    private SnackOrderReturnDishListener(SnackOrderFragment fragment, SnackOrderItemBean item, ReturnReasonView dialog) {
        this.fragment = fragment;
        this.item = item;
        this.dialog = dialog;
    }

    public static ValueCallback create(SnackOrderFragment fragment, SnackOrderItemBean item, ReturnReasonView dialog) {
        return new SnackOrderReturnDishListener(fragment, item, dialog);
    }

    /**
     * A null payload passes the String cast and reaches returnDish as null.
     */
    @Override
    public void accept(Object object) {
        // The payload must be a String; any other type throws ClassCastException.
        fragment.returnDish(item, dialog, (String) object);
    }
}
