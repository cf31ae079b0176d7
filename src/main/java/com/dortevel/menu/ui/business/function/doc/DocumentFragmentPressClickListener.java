package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards each click to onDinnerTabClick; this class holds no tab state, so every click reaches
 * the fragment.
 */
final class DocumentFragmentPressClickListener implements View.OnClickListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentPressClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentPressClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onDinnerTabClick(v);
    }
}
