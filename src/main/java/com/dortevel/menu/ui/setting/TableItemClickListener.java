/*
 * Lets AssociateTableDialog handle the table list's item clicks in an ordinary method instead of
 * implementing the listener interface; the only state is the dialog the listener was built with.
 */
package com.dortevel.menu.ui.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * 事件监听器
 */

final class TableItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * This handles item clicks. It forwards them to onTableItemClick.
     */
    private final AssociateTableDialog dialog;

    private TableItemClickListener(AssociateTableDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Each call returns a new listener bound to the given dialog; with the constructor private,
     * this or from is the only way to build one.
     */
    public static AdapterView.OnItemClickListener of(AssociateTableDialog dialog) {
        return new TableItemClickListener(dialog);
    }

    /**
     * This is private and builds the same listener as of.
     */
    private static AdapterView.OnItemClickListener from(AssociateTableDialog dialog) {
        return new TableItemClickListener(dialog);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All four arguments go through unchanged; the id is the adapter's row id and can differ
        // from the position.
        dialog.onTableItemClick(parent, view, position, id);
    }
}
