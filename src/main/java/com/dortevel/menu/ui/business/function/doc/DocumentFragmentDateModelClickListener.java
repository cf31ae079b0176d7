/*
 * Relays AdapterView item taps to BusinessDocumentFragment.onDateModelSelected, holding just the
 * fragment reference and no record of the previous choice.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;
import android.widget.AdapterView;

/**
 * This implements OnItemClickListener, not OnItemSelectedListener, so onDateModelSelected runs on
 * taps only, with all four arguments unchanged.
 */
final class DocumentFragmentDateModelClickListener implements AdapterView.OnItemClickListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentDateModelClickListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentDateModelClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position and id pass through as the adapter reports them; for example, a tap on the
        // third row gives position 2.
        fragment.onDateModelSelected(parent, view, position, id);
    }
}
