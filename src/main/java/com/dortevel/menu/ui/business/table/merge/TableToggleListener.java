/*
 * Passes a clicked item position from the presenter to the merge fragment, which toggles that
 * table, or its whole merge group, in the selection.
 */
package com.dortevel.menu.ui.business.table.merge;

import com.dortevel.menu.mvp.view.ValueCallback;

final class TableToggleListener implements ValueCallback { private final MergeTableFragment fragment;

    private TableToggleListener(final MergeTableFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(final MergeTableFragment fragment) {
        return new TableToggleListener(fragment);
    }

    private static ValueCallback createInstance(final MergeTableFragment fragment) {
        return new TableToggleListener(fragment);
    }

    @Override
    public void accept(Object value) {
        // A null value throws when the fragment unboxes it, and the position has to index the
        // current visible list.
        this.fragment.onTableClicked((Integer) value);
    }
}
