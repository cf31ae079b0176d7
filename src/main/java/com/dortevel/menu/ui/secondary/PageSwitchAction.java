/*
 * Timer subscriber for AdvertisePresentation: each tick is cast to Integer and passed to
 * setCurrentPage, which moves the pager on the main thread where the timer delivers.
 */
package com.dortevel.menu.ui.secondary;

import rx.functions.Action1;

final class PageSwitchAction implements Action1 {
    private final AdvertisePresentation presentation;

    private PageSwitchAction(final AdvertisePresentation presentation) {
        this.presentation = presentation;
    }

    public static Action1 of(final AdvertisePresentation presentation) {
        return new PageSwitchAction(presentation);
    }

    private static Action1 newInstance(final AdvertisePresentation presentation) {
        return new PageSwitchAction(presentation);
    }

    @Override
    public void call(final Object value) {
        this.presentation.setCurrentPage((Integer) value);
    }
}
