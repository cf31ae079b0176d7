/*
 * Passes search text from the presenter's code-changed callback to the merge fragment's
 * filterTables, which rebuilds the visible list from names containing that text.
 */
package com.dortevel.menu.ui.business.table.merge;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SearchListener implements ValueCallback { private final MergeTableFragment fragment;

    private SearchListener(MergeTableFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(final MergeTableFragment fragment) {
        return new SearchListener(fragment);
    }

    private static ValueCallback createInstance(final MergeTableFragment fragment) {
        return new SearchListener(fragment);
    }

    @Override
    public void accept(Object value) {
        // A non-String value fails this cast, and a null value throws when filterTables trims it.
        this.fragment.filterTables((String) value);
    }
}
