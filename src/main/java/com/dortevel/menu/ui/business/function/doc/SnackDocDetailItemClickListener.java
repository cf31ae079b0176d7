/*
 * Routes AdapterView item clicks to the selectItem method of a SnackDocDetailFragment, passing
 * parent, clicked view, position and row id unchanged.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;
import android.widget.AdapterView;

final class SnackDocDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailItemClickListener(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The listener keeps no state of its own, so every click reaches the fragment with its
        // arguments as received.
        fragment.selectItem(parent, view, position, id);
    }
}
