/*
 * Holds an EditPhoneLayout and an OverlayHost fixed at creation through create, the only way to
 * build it. Each call passes the host and the emitted value, cast to Void, to loadCountryCodes.
 */
package com.dortevel.menu.support.widget;

import com.dortevel.menu.mvp.view.OverlayHost;

import rx.functions.Action1;

/**
 * Adapts an Rx Action1 to EditPhoneLayout.loadCountryCodes with the captured OverlayHost; the
 * emitted value must be a Void or null.
 */
final class LoadCountryCodesAction implements Action1 {
    private final EditPhoneLayout layout;
    private final OverlayHost host;

    private LoadCountryCodesAction(EditPhoneLayout layout, OverlayHost host) {
        this.layout = layout;
        this.host = host;
    }

    @Override
    public void call(Object o) {
        layout.loadCountryCodes(host, (Void) o);
    }

    public static Action1 create(EditPhoneLayout layout, OverlayHost host) {
        return new LoadCountryCodesAction(layout, host);
    }
}
