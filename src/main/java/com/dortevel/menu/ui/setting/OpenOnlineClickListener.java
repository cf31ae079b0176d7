/*
 * Turns a view click into a call on OpenOnlineDialog: each instance holds one dialog and hands
 * every click, with the clicked view, to that dialog's onUnlockClick method.
 */
package com.dortevel.menu.ui.setting;

import android.view.View;

/**
 * 事件监听器
 */

final class OpenOnlineClickListener implements View.OnClickListener {

    private final OpenOnlineDialog dialog;

    private OpenOnlineClickListener(OpenOnlineDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener of(OpenOnlineDialog dialog) {
        return new OpenOnlineClickListener(dialog);
    }

    private static View.OnClickListener from(OpenOnlineDialog dialog) {
        return new OpenOnlineClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        this.dialog.onUnlockClick(v);
    }

}
