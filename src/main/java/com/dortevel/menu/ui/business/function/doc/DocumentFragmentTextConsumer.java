/*
 * Adapts a BusinessDocumentFragment to an RxJava Action1: each emitted value is cast to
 * CharSequence and passed to filterDocs.
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Action1;

final class DocumentFragmentTextConsumer implements Action1 {
    private final BusinessDocumentFragment fragment;

    private DocumentFragmentTextConsumer(BusinessDocumentFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 of(BusinessDocumentFragment fragment) {
        return new DocumentFragmentTextConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        // A value that is not a CharSequence throws ClassCastException, while null passes the cast
        // unchanged.
        fragment.filterDocs((CharSequence) value);
    }
}
