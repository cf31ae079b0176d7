/*
 * Adapts a PopupPresenterDialog to a ValueCallback: accept casts its argument to View and calls
 * the dialog's onOutsideTouched, which finishes the dialog activity.
 */
package com.dortevel.menu.mvp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * A {@link ValueCallback} for the {@link PopupPresenterDialog#onOutsideTouched(View)} method.
 */
final class OutsideTouchListener implements ValueCallback
{
    private final PopupPresenterDialog dialog;

    private OutsideTouchListener(PopupPresenterDialog dialog)
    {
        this.dialog = dialog;
    }

    public static ValueCallback create(PopupPresenterDialog dialog)
    {
        return new OutsideTouchListener(dialog);
    }

    @Override
    public void accept(Object arg)
    {
        // An argument that is not a View throws ClassCastException here.
        dialog.onOutsideTouched((View) arg);
    }
}
