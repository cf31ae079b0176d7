/*
 * Subscriber for PageChangeListener's 600 ms timer: the emitted Long is passed to scrollToLast,
 * which jumps the pager to the last real image.
 */
package com.dortevel.menu.ui.secondary;

import rx.functions.Action1;

final class ScrollToLastAction implements Action1 {
    private final PageChangeListener listener;

    private ScrollToLastAction(final PageChangeListener listener) {
        this.listener = listener;
    }

    public static Action1 of(final PageChangeListener listener) {
        return new ScrollToLastAction(listener);
    }

    private static Action1 newInstance(final PageChangeListener listener) {
        return new ScrollToLastAction(listener);
    }

    @Override
    public void call(final Object value) {
        this.listener.scrollToLast((Long) value);
    }
}
