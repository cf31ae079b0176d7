package com.dortevel.menu.ui.business.takeout;

import rx.functions.Action1;

/**
 * Triggers onRefresh. The argument is cast to Void, so anything but null throws.
 */
final class TakeoutOrderVoidAction implements Action1 {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderVoidAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderVoidAction(fragment);
    }

    @Override
    public void call(Object arg) {
        fragment.onRefresh((Void) arg);
    }
}
