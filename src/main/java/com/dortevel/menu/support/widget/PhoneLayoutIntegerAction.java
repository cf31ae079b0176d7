package com.dortevel.menu.support.widget;

import com.dortevel.menu.mvp.vus.dialog.CountryCodeDialog;

import java.util.List;

import rx.functions.Action1;

/**
 * Rx Action1 that hands each emitted value, with the captured list and dialog, to
 * EditPhoneLayout.selectCountryCode; a non-Integer value throws ClassCastException.
 */
final class PhoneLayoutIntegerAction implements Action1 {
    private final EditPhoneLayout layout;
    private final List items;
    private final CountryCodeDialog entry;

    private PhoneLayoutIntegerAction(EditPhoneLayout layout, List items, CountryCodeDialog entry) {
        this.layout = layout;
        this.items = items;
        this.entry = entry;
    }

    @Override
    public void call(Object o) {
        layout.selectCountryCode(items, entry, (Integer) o);
    }

    public static Action1 create(EditPhoneLayout layout, List items, CountryCodeDialog entry) {
        return new PhoneLayoutIntegerAction(layout, items, entry);
    }
}
