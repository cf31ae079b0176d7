/*
 * Forwards a merge action delivered as a ValueCallback value to the merge fragment's onMergeClick,
 * which validates the selection before sending the merge request.
 */
package com.dortevel.menu.ui.business.table.merge;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class MergeClickListener implements ValueCallback { private final MergeTableFragment fragment;

    private MergeClickListener(final MergeTableFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(final MergeTableFragment fragment) {
        return new MergeClickListener(fragment);
    }

    private static ValueCallback createInstance(final MergeTableFragment fragment) {
        return new MergeClickListener(fragment);
    }

    @Override
    public void accept(Object value) {
        // The value must be a View or null; any other type fails this cast with
        // ClassCastException.
        this.fragment.onMergeClick((View) value);
    }
}
