/*
 * Forwards every focus change of a view to its EditPhoneLayout's updateSelected method, passing
 * the view and whether it gained focus. Instances come only from the static create factory.
 */
package com.dortevel.menu.support.widget;

import android.view.View;

/**
 * 焦点改变监听器
 *
 */
final class EditPhoneFocusListener implements View.OnFocusChangeListener {

    private final EditPhoneLayout layout;

    private EditPhoneFocusListener(EditPhoneLayout layout) {
        this.layout = layout;
    }

    public static View.OnFocusChangeListener create(EditPhoneLayout editPhoneLayout) {
        return new EditPhoneFocusListener(editPhoneLayout);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        layout.updateSelected(v, hasFocus);
    }
}
