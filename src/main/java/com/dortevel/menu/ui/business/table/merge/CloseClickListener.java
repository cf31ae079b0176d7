/*
 * Adapts the merge fragment's close action to a ValueCallback: the presenter hands over a clicked
 * View and the fragment finishes its activity.
 */
package com.dortevel.menu.ui.business.table.merge;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class CloseClickListener implements ValueCallback {
    private final MergeTableFragment fragment;

    private CloseClickListener(MergeTableFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(final MergeTableFragment fragment) {
        return new CloseClickListener(fragment);
    }

    private static ValueCallback createInstance(final MergeTableFragment fragment) {
        return new CloseClickListener(fragment);
    }

    @Override
    public void accept(Object value) {
        // The value must be a View or null; any other type throws ClassCastException at this cast.
        this.fragment.closeDialog((View) value);
    }
}
