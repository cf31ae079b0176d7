/*
 * Forwards check changes of FreeDiscountView's amount radio button to onAmountChecked, which acts
 * only when the button becomes checked and then restores the unpaid-amount cap on the keypad.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.widget.CompoundButton;

final class FreeAmountCheckedListener
        implements CompoundButton.OnCheckedChangeListener {

    private FreeAmountCheckedListener(FreeDiscountView owner) {
        this.owner = owner;
    }

    public static CompoundButton.OnCheckedChangeListener create(FreeDiscountView owner) {
        return new FreeAmountCheckedListener(owner);
    }

    private final FreeDiscountView owner;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        owner.onAmountChecked(compoundButton,b);
    }
}
