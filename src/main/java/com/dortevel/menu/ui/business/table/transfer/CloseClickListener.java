/*
 * Click listener for the transfer dialog's close action; it calls the fragment's onCloseClick,
 * whose finishActivity sets RESULT_OK only if a transfer has already succeeded.
 */
package com.dortevel.menu.ui.business.table.transfer;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final TransferTableFragment fragment;

    private CloseClickListener(TransferTableFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final TransferTableFragment fragment) {
        return new CloseClickListener(fragment);
    }

    private static View.OnClickListener createInstance(final TransferTableFragment fragment) {
        return new CloseClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onCloseClick(v);
    }
}
