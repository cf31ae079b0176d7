/*
 * Adapts BusinessDocumentFragment.onEndTimeClick to View.OnClickListener, holding just the
 * fragment given to of() and nothing about earlier clicks.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards each click, with its view, to onEndTimeClick; repeated clicks are not filtered or
 * debounced here.
 */
final class DocumentFragmentEndTimeClickListener implements View.OnClickListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentEndTimeClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a separate listener bound to the given fragment.
     */
    public static View.OnClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentEndTimeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onEndTimeClick(v);
    }
}
