/*
 * Turns clicks into BusinessDocumentFragment.onStartTimeClick calls; it has the same shape as the
 * end-time listener, each bound to the fragment passed to of().
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards each click, with its view, to onStartTimeClick; nothing is kept here besides the
 * fragment reference.
 */
final class DocumentFragmentStartTimeClickListener implements View.OnClickListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentStartTimeClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new instance each time; none are reused.
     */
    public static View.OnClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentStartTimeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onStartTimeClick(v);
    }
}
