/*
 * Adapts a CategoryDialog to an RxJava Action1: each emitted value goes, cast to Void, to its
 * bottom-right click handler, so only null may be emitted.
 */
package com.dortevel.menu.ui.data.dish.datum;

import rx.functions.Action1;

final class CategoryDialogAction implements Action1 {
    private final CategoryDialog dialog;

    private CategoryDialogAction(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 of(final CategoryDialog dialog) {
        return new CategoryDialogAction(dialog);
    }

    private static Action1 wrap(final CategoryDialog dialog) {
        return new CategoryDialogAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.onBottomRightClick((Void) o);
    }
}
