/*
 * Routes the presenter's select-all callback to the merge fragment, which selects every visible
 * table or, when all of them are already selected, clears the whole selection.
 */
package com.dortevel.menu.ui.business.table.merge;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SelectAllClickListener implements ValueCallback { private final MergeTableFragment fragment;

    private SelectAllClickListener(MergeTableFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(final MergeTableFragment fragment) {
        return new SelectAllClickListener(fragment);
    }

    private static ValueCallback createInstance(final MergeTableFragment fragment) {
        return new SelectAllClickListener(fragment);
    }

    @Override
    public void accept(Object value) {
        // The value must be a View or null, and the fragment does not use it.
        this.fragment.onSelectAllClick((View) value);
    }
}
