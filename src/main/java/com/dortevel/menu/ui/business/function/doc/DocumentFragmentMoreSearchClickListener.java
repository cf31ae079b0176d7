/*
 * Maps a click to BusinessDocumentFragment.toggleMoreSearch, so any open or closed state lives in
 * the fragment, not in this listener.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards each click to toggleMoreSearch; two quick clicks reach the fragment twice, since
 * nothing is coalesced here.
 */
final class DocumentFragmentMoreSearchClickListener implements View.OnClickListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentMoreSearchClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * New instance per call.
     */
    public static View.OnClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentMoreSearchClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is forwarded unchanged, whatever view it is.
        fragment.toggleMoreSearch(v);
    }
}
