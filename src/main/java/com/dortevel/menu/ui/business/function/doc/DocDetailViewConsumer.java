/*
 * Adapts a BusinessDocDetailFragment to ValueCallback: each value passed to accept is cast to View
 * and handed to the fragment's onReverseClick.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class DocDetailViewConsumer implements ValueCallback {
    private final BusinessDocDetailFragment fragment;

    private DocDetailViewConsumer(BusinessDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback of(BusinessDocDetailFragment fragment) {
        return new DocDetailViewConsumer(fragment);
    }

    @Override
    public void accept(Object value) {
        // A value that is not a View throws ClassCastException, while null passes the cast
        // unchanged.
        fragment.onReverseClick((View) value);
    }
}
