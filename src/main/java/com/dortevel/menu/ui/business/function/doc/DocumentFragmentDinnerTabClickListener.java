/*
 * Bridges a tab view's click to BusinessDocumentFragment.onDinnerTabClick; of() is the only
 * construction path, and the fragment reference never changes.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards each click to onDinnerTabClick; this class holds no tab state, so every click reaches
 * the fragment.
 */
final class DocumentFragmentDinnerTabClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor.
     */
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentDinnerTabClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentDinnerTabClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is forwarded as received.
        fragment.onDinnerTabClick(v);
    }
}
