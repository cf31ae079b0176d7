/*
 * Built only through create, it holds an EditPhoneLayout, a country code list and a
 * CountryCodeDialog, all fixed at creation and reused on every call.
 */
package com.dortevel.menu.support.widget;

import com.dortevel.menu.mvp.vus.dialog.CountryCodeDialog;

import java.util.List;

import rx.functions.Action1;

/**
 * Rx Action1 that hands each emitted value, with the captured list and dialog, to
 * EditPhoneLayout.selectCountryCode; a non-Integer value throws ClassCastException.
 */
final class SelectCountryCodeAction implements Action1 {
    private final EditPhoneLayout layout;
    private final List countryCodes;
    private final CountryCodeDialog countryCodeDialog;

    private SelectCountryCodeAction(EditPhoneLayout layout, List countryCodes, CountryCodeDialog countryCodeDialog) {
        this.layout = layout;
        this.countryCodes = countryCodes;
        this.countryCodeDialog = countryCodeDialog;
    }

    @Override
    public void call(Object o) {
        // The value is cast to Integer and passed after the list and dialog; a null value passes
        // through as null.
        layout.selectCountryCode(countryCodes, countryCodeDialog, (Integer) o);
    }

    public static Action1 create(EditPhoneLayout layout, List countryCodes, CountryCodeDialog countryCodeDialog) {
        return new SelectCountryCodeAction(layout, countryCodes, countryCodeDialog);
    }
}
