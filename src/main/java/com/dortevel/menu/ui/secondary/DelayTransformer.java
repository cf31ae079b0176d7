/*
 * Singleton Func1 used as the repeatWhen handler: it casts the completion stream and passes it to
 * delayTick, so each resubscription waits 3 s.
 */
package com.dortevel.menu.ui.secondary;

import rx.Observable;
import rx.functions.Func1;

final class DelayTransformer implements Func1 {
    private static final DelayTransformer INSTANCE = new DelayTransformer();

    private DelayTransformer() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object v) {
        return AdvertisePresentation.delayTick((Observable) v);
    }
}
