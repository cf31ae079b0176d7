/*
 * A plain click listener that forwards clicks on the transfer screen's change button to
 * TransferTableFragment, which checks that both tables are picked and then starts the transfer.
 */
package com.dortevel.menu.ui.business.table.transfer;

import android.view.View;

final class ChangeClickListener implements View.OnClickListener {
    private final TransferTableFragment fragment;

    private ChangeClickListener(TransferTableFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final TransferTableFragment fragment) {
        return new ChangeClickListener(fragment);
    }

    private static View.OnClickListener createInstance(final TransferTableFragment fragment) {
        return new ChangeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onChangeClick(v);
    }
}
