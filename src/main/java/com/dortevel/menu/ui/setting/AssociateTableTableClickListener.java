package com.dortevel.menu.ui.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * 事件监听器
 */

final class AssociateTableTableClickListener implements AdapterView.OnItemClickListener {

    /**
     * Despite the name, this handles item clicks. It forwards them to onTableItemClick.
     */
    private final AssociateTableDialog dialog;

    private AssociateTableTableClickListener(AssociateTableDialog dialog) {
        this.dialog = dialog;
    }

    public static AdapterView.OnItemClickListener of(AssociateTableDialog dialog) {
        return new AssociateTableTableClickListener(dialog);
    }

    /**
     * This is private and builds the same listener as of.
     */
    private static AdapterView.OnItemClickListener from(AssociateTableDialog dialog) {
        return new AssociateTableTableClickListener(dialog);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.onTableItemClick(parent, view, position, id);
    }
}
