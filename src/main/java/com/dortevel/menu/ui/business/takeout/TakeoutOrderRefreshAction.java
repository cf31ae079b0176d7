/*
 * An RxJava Action1 that casts each emitted value to Integer and passes it to the captured
 * fragment's refreshDisplayed. Instances come only from create.
 */
package com.dortevel.menu.ui.business.takeout;

import rx.functions.Action1;

final class TakeoutOrderRefreshAction implements Action1 {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderRefreshAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderRefreshAction(fragment);
    }

    @Override
    public void call(Object arg) {
        fragment.refreshDisplayed((Integer) arg);
    }
}
