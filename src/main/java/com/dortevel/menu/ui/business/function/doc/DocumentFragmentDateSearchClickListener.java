/*
 * Turns a View.OnClickListener registration into a call on
 * BusinessDocumentFragment.onDateSearchClick; the fragment is fixed at creation and nothing else
 * is stored.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards each click unchanged to onDateSearchClick and keeps a strong reference to the fragment
 * while attached.
 */
final class DocumentFragmentDateSearchClickListener implements View.OnClickListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentDateSearchClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener per call; two listeners made for one fragment both forward to it.
     */
    public static View.OnClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentDateSearchClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onDateSearchClick(v);
    }
}
