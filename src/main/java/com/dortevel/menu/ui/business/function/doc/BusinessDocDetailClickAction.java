/*
 * Adapts a fragment's reverse-click handler to the ValueCallback interface: accept casts its
 * argument to View, which throws ClassCastException for anything else, and passes it to
 * onReverseClick on the fragment given to the factory.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class BusinessDocDetailClickAction implements ValueCallback {
    private final BusinessDocDetailFragment fragment;

    private BusinessDocDetailClickAction(BusinessDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback of(BusinessDocDetailFragment fragment) {
        return new BusinessDocDetailClickAction(fragment);
    }

    @Override
    public void accept(Object view) {
        fragment.onReverseClick((View) view);
    }
}
