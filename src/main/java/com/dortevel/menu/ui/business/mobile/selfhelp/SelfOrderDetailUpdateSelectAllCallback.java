/*
 * Adapts the untyped ValueCallback interface to one typed activity method, and holds the activity
 * for as long as the callback itself is reachable.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards each received value to the activity's select-all update. A value that is not an Integer
 * fails the cast.
 */
final class SelfOrderDetailUpdateSelectAllCallback implements ValueCallback {
    /**
     * Assigned once in the constructor and never replaced, so every value always goes to this same
     * activity instance.
     */
    private final MpSelfOrderDetailActivity activity;

    private SelfOrderDetailUpdateSelectAllCallback(MpSelfOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way other classes can build one, and
     * each call makes a new instance.
     */
    public static ValueCallback create(MpSelfOrderDetailActivity activity) {
        return new SelfOrderDetailUpdateSelectAllCallback(activity);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // A null value passes the cast.
        this.activity.updateSelectAllState((Integer) obj);
    }
}
