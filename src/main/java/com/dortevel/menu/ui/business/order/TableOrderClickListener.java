package com.dortevel.menu.ui.business.order;

import android.view.View;

/**
 * Sends each click, with the clicked view, to refreshAfterPrint on the TableOrderFragment$7 it
 * holds.
 */
final class TableOrderClickListener implements View.OnClickListener {
    private final TableOrderFragment$7 fragment;

    private TableOrderClickListener(TableOrderFragment$7 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TableOrderFragment$7 fragment) {
        return new TableOrderClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.refreshAfterPrint(v);
    }
}
