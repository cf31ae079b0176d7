/*
 * Forwards editor actions from a TextView to DishSelectFragment.onSearchAction with the same view,
 * action id and key event.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class DishSelectEditorActionListener implements OnEditorActionListener {
    private final DishSelectFragment fragment;

    private DishSelectEditorActionListener(DishSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static OnEditorActionListener create(DishSelectFragment fragment) {
        return new DishSelectEditorActionListener(fragment);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The boolean is the fragment's own, and Android reads true as the action having been
        // consumed.
        return this.fragment.onSearchAction(textView, i, keyEvent);
    }
}
