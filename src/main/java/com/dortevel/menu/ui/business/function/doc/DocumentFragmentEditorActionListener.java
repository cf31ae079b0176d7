/*
 * Forwards TextView editor actions to a BusinessDocumentFragment, so the fragment's onEditorAction
 * handles keyboard actions for any text field this listener is set on.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.KeyEvent;
import android.widget.TextView;

final class DocumentFragmentEditorActionListener implements TextView.OnEditorActionListener {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentEditorActionListener(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    public static TextView.OnEditorActionListener of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentEditorActionListener(fragment);
    }

    @Override
    public boolean onEditorAction(TextView view, int id, KeyEvent event) {
        // The fragment's boolean is returned as is; in the TextView contract, true marks the
        // action as consumed.
        return fragment.onEditorAction(view, id, event);
    }
}
