/*
 * Routes AdapterView item clicks to the onDocItemClick method of a BusinessDocumentFragment,
 * passing parent, clicked view, position and row id unchanged.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;
import android.widget.AdapterView;

final class DocumentFragmentItemClickListener implements AdapterView.OnItemClickListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentItemClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call builds a new listener that holds only the fragment reference, so it keeps that
     * fragment alive as long as the view holds the listener.
     */
    public static AdapterView.OnItemClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.onDocItemClick(parent, view, position, id);
    }
}
