/*
 * Connects a ValueCallback to MpSelfOrderDetailActivity.setAllItemsSelected, holding only the
 * activity given to create().
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each received value to the activity's all-items selection setter. Any value that is not a
 * Boolean fails the cast.
 */
final class SelfOrderDetailSelectAllCallback implements ValueCallback {
    private final MpSelfOrderDetailActivity activity;

    private SelfOrderDetailSelectAllCallback(MpSelfOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * New instance per call.
     */
    public static ValueCallback create(MpSelfOrderDetailActivity activity) {
        return new SelfOrderDetailSelectAllCallback(activity);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // Boolean.TRUE or Boolean.FALSE is forwarded as received; a null also passes the cast and
        // is forwarded as null.
        this.activity.setAllItemsSelected((Boolean) obj);
    }
}
