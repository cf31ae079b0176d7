/*
 * Adapts BusinessDocumentActivity.onBackClick to the View.OnClickListener interface; of() is the
 * only entry point, because the constructor is private.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to onBackClick and holds the activity strongly
 * while registered.
 */
final class DocumentActivityBackClickListener implements View.OnClickListener {
    private final BusinessDocumentActivity activity;

    private DocumentActivityBackClickListener(BusinessDocumentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(BusinessDocumentActivity activity) {
        return new DocumentActivityBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The view is passed through without checking which view was clicked.
        activity.onBackClick(v);
    }
}
