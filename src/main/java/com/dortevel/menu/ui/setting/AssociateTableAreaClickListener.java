/*
 * Lets AssociateTableDialog handle the area list's item clicks in an ordinary method instead of
 * implementing the listener interface; the only state is the dialog the listener was built with.
 */
package com.dortevel.menu.ui.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * 事件监听器
 */

final class AssociateTableAreaClickListener implements AdapterView.OnItemClickListener {

    /**
     * Forwards area-list item clicks to the dialog unchanged.
     */
    private final AssociateTableDialog dialog;

    private AssociateTableAreaClickListener(AssociateTableDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Each call returns a new listener bound to the given dialog; with the constructor private,
     * this or from is the only way to build one.
     */
    public static AdapterView.OnItemClickListener of(AssociateTableDialog dialog) {
        return new AssociateTableAreaClickListener(dialog);
    }

    /**
     * This is private and builds the same listener as of.
     */
    private static AdapterView.OnItemClickListener from(AssociateTableDialog dialog) {
        return new AssociateTableAreaClickListener(dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All four arguments go through unchanged; the id is the adapter's row id and can differ
        // from the position.
        dialog.onAreaItemClick(parent, view, position, id);
    }


}
