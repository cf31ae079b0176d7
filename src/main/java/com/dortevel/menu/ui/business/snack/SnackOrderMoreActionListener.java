/*
 * Adapts SpinnerTextView.ItemSelectedListener to SnackOrderFragment.onMoreActionClick for the
 * fragment given to create, with no filtering.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

/**
 * Forwards spinner selections to onMoreActionClick with the adapter and position unchanged.
 */
final class SnackOrderMoreActionListener implements SpinnerTextView.ItemSelectedListener {
    private final SnackOrderFragment fragment;

    private SnackOrderMoreActionListener(SnackOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only entry point; returns the interface type.
     */
    public static SpinnerTextView.ItemSelectedListener create(SnackOrderFragment fragment) {
        return new SnackOrderMoreActionListener(fragment);
    }

    @Override
    public void onItemSelected(SpinnerAdapter adapter, int position) {
        // No range check on position; the fragment receives whatever the spinner reports.
        fragment.onMoreActionClick(adapter, position);
    }
}
