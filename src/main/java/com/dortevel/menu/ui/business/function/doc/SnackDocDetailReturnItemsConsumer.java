/*
 * Bridges an rx stream of reason strings to SnackDocDetailFragment.verifyAndReturnItems, pairing
 * every item with the one ReturnReasonDialog fixed at construction.
 */
package com.dortevel.menu.ui.business.function.doc;

import com.dortevel.menu.mvp.vus.dialog.ReturnReasonDialog;

import rx.functions.Action1;

/**
 * The dialog is captured at creation and passed with each emitted string to verifyAndReturnItems;
 * non-String values throw ClassCastException.
 */
final class SnackDocDetailReturnItemsConsumer implements Action1 {
    private final SnackDocDetailFragment fragment;
    private final ReturnReasonDialog view;

    private SnackDocDetailReturnItemsConsumer(SnackDocDetailFragment fragment, ReturnReasonDialog view) {
        this.fragment = fragment;
        this.view = view;
    }

    /**
     * Each call makes a separate consumer.
     */
    public static Action1 of(SnackDocDetailFragment fragment, ReturnReasonDialog view) {
        return new SnackDocDetailReturnItemsConsumer(fragment, view);
    }

    @Override
    public void call(Object value) {
        // A null string emitted upstream passes the cast and reaches verifyAndReturnItems as null.
        fragment.verifyAndReturnItems(view, (String) value);
    }
}
