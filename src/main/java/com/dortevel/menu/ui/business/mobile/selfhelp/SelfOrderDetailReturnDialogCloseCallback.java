/*
 * Implements ValueCallback for one ReturnItemsDialog: each accepted view goes, with that dialog,
 * to the static MpSelfOrderDetailActivity.onDialogCancel.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog;

/**
 * Holds only the dialog, so view binding goes through a static activity method. Each received
 * value must be a View.
 */
final class SelfOrderDetailReturnDialogCloseCallback implements ValueCallback {
    /**
     * Final and set only through create(); the same dialog goes with every call.
     */
    private final ReturnItemsDialog presenter;

    private SelfOrderDetailReturnDialogCloseCallback(ReturnItemsDialog presenter) {
        this.presenter = presenter;
    }

    public static ValueCallback create(ReturnItemsDialog presenter) {
        return new SelfOrderDetailReturnDialogCloseCallback(presenter);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // The dialog is passed first and the view second; a null value reaches onDialogCancel as
        // null.
        MpSelfOrderDetailActivity.onDialogCancel(this.presenter, (View) obj);
    }
}
