/*
 * Adapts BusinessDocumentFragment.onTakeoutTabClick to View.OnClickListener; of() is the only way
 * in, as the constructor is private.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to onTakeoutTabClick; no state is held besides the
 * fragment reference.
 */
final class DocumentFragmentTakeoutTabClickListener implements View.OnClickListener {
    /**
     * Final; never reassigned.
     */
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentTakeoutTabClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentTakeoutTabClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // Clicks are not filtered or debounced here, so each one reaches the fragment.
        fragment.onTakeoutTabClick(v);
    }
}
