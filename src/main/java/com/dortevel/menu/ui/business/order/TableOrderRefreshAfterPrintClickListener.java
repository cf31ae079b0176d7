/*
 * Connects an Android click listener to a ReloadOrderSubscriber, so a tap on a view drives that
 * subscriber's refreshAfterPrint.
 */
package com.dortevel.menu.ui.business.order;

import android.view.View;

/**
 * Sends each click, with the clicked view, to refreshAfterPrint on the TableOrderFragment.ReloadOrderSubscriber it
 * holds.
 */
final class TableOrderRefreshAfterPrintClickListener implements View.OnClickListener {
    /**
     * Holds the ReloadOrderSubscriber given to create, which never changes afterwards and stays
     * reachable while this listener is.
     */
    private final TableOrderFragment.ReloadOrderSubscriber fragment;

    private TableOrderRefreshAfterPrintClickListener(TableOrderFragment.ReloadOrderSubscriber fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TableOrderFragment.ReloadOrderSubscriber fragment) {
        return new TableOrderRefreshAfterPrintClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The view that the framework reports as clicked is passed on unchanged.
        fragment.refreshAfterPrint(v);
    }
}
