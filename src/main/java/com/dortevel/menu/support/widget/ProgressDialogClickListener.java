/*
 * Supplies one shared click listener that passes every click to ProgressDialogView.onMaskClick, so
 * taps on the progress overlay stop there.
 */
package com.dortevel.menu.support.widget;

import android.view.View;

final class ProgressDialogClickListener implements View.OnClickListener {
    private static final ProgressDialogClickListener INSTANCE = new ProgressDialogClickListener();

    private ProgressDialogClickListener() {
    }

    @Override
    public void onClick(View view) {
        ProgressDialogView.onMaskClick(view);
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }
}
