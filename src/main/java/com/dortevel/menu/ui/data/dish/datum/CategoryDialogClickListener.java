/*
 * Adapts a CategoryDialog to a View.OnClickListener that forwards each click, with its view, to
 * the dialog's close handler; outside code gets instances only through of(), since the constructor
 * is private.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.view.View;

final class CategoryDialogClickListener implements View.OnClickListener {
    private final CategoryDialog dialog;

    private CategoryDialogClickListener(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener of(final CategoryDialog dialog) {
        return new CategoryDialogClickListener(dialog);
    }

    private static View.OnClickListener wrap(final CategoryDialog dialog) {
        return new CategoryDialogClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onCloseClicked(view);
    }
}
