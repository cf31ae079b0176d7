/*
 * Forwards check changes of FreeDiscountView's rate radio button to onRateChecked, which acts only
 * when the button becomes checked and then sets the keypad cap to 100.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.widget.CompoundButton;

final class FreeRateCheckedListener
        implements CompoundButton.OnCheckedChangeListener {

    private FreeRateCheckedListener(FreeDiscountView owner) {
        this.owner = owner;
    }

    public static CompoundButton.OnCheckedChangeListener create(FreeDiscountView owner) {
        return new FreeRateCheckedListener(owner);
    }

    private final FreeDiscountView owner;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.onRateChecked(buttonView,isChecked);
    }
}
