/*
 * Adapts BusinessDocumentFragment.onSnackTabClick to View.OnClickListener; the fragment reference
 * is final and is set once, through of().
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards each click to onSnackTabClick; no tab state is held here, so repeated clicks all reach
 * the fragment.
 */
final class DocumentFragmentSnackTabClickListener implements View.OnClickListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentSnackTabClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentSnackTabClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The clicked view passes through unchanged, so one listener can serve any view it is set
        // on.
        fragment.onSnackTabClick(v);
    }
}
