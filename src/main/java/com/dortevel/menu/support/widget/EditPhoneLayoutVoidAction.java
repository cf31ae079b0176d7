package com.dortevel.menu.support.widget;

import com.dortevel.menu.mvp.view.OverlayHost;

import rx.functions.Action1;

/**
 * Adapts an Rx Action1 to EditPhoneLayout.loadCountryCodes with the captured OverlayHost; the
 * emitted value must be a Void or null.
 */
final class EditPhoneLayoutVoidAction implements Action1 {
    private final EditPhoneLayout layout;
    private final OverlayHost model;

    private EditPhoneLayoutVoidAction(EditPhoneLayout layout, OverlayHost model) {
        this.layout = layout;
        this.model = model;
    }

    @Override
    public void call(Object o) {
        layout.loadCountryCodes(model, (Void) o);
    }

    public static Action1 create(EditPhoneLayout layout, OverlayHost model) {
        return new EditPhoneLayoutVoidAction(layout, model);
    }
}
