/*
 * Subscriber for PageChangeListener's 600 ms timer: the emitted Long is passed to scrollToFirst,
 * which jumps the pager to the first real image.
 */
package com.dortevel.menu.ui.secondary;

import rx.functions.Action1;

final class ScrollToFirstAction implements Action1 {
    private final PageChangeListener listener;

    private ScrollToFirstAction(final PageChangeListener listener) {
        this.listener = listener;
    }

    public static Action1 of(final PageChangeListener listener) {
        return new ScrollToFirstAction(listener);
    }

    private static Action1 newInstance(final PageChangeListener listener) {
        return new ScrollToFirstAction(listener);
    }

    @Override
    public void call(final Object value) {
        this.listener.scrollToFirst((Long) value);
    }
}
