/*
 * Adapts an RxJava Action1 to MemberCreditView: setConfirmListener subscribes it to the confirm
 * button's click Observable, and each emitted item is passed to onConfirmed together with the
 * stored listener.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import rx.functions.Action1;

final class CreditConfirmCallback implements Action1 {

    private final MemberCreditView view;
    private final MemberCreditView.CreditConfirmListener listener;

    private CreditConfirmCallback(MemberCreditView view, MemberCreditView.CreditConfirmListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public static Action1 create(MemberCreditView view, MemberCreditView.CreditConfirmListener listener) {
        return new CreditConfirmCallback(view, listener);
    }

    @Override
    public void call(Object o) {
        view.onConfirmed(listener, (Void) o);
    }
}
