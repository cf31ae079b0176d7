/*
 * Adapts ValueCallback to the reverse subscriber's dismiss handler, so a view callback can end
 * that subscriber's work; the action holds only the subscriber it was created with.
 */
package com.dortevel.menu.ui.member.recharge;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a view callback to onDismiss of MemberPayScanCodeReverseSubscriber. Any value that is not a View
 * makes the cast throw.
 */
final class ScanCodeReverseDismissAction implements ValueCallback {

    private final MemberPayScanCodeReverseSubscriber owner;

    private ScanCodeReverseDismissAction(MemberPayScanCodeReverseSubscriber reverseSubscriber) {
        this.owner = reverseSubscriber;
    }

    /**
     * Each call returns a new instance bound to the given subscriber, and the private constructor
     * leaves this as the only way to build one.
     */
    public static ValueCallback create(MemberPayScanCodeReverseSubscriber reverseSubscriber) {
        return new ScanCodeReverseDismissAction(reverseSubscriber);
    }

    @Override
    public void accept(Object unused) {
        // A null value passes the cast and arrives at onDismiss as null.
        owner.onDismiss((View) unused);
    }
}
