/*
 * Bridges a CompoundButton's checked-state changes to the fragment's SettleDetailAdapter by
 * forwarding the button and its new state unchanged to onCheckedChange.
 */
package com.dortevel.menu.ui.member.credit;

import android.widget.CompoundButton;

final class FragmentCheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

    private final CreditSettleFragment.SettleDetailAdapter listener;

    private FragmentCheckedChangeHandler(CreditSettleFragment.SettleDetailAdapter listener) {
        this.listener = listener;
    }

    public static CompoundButton.OnCheckedChangeListener create(CreditSettleFragment.SettleDetailAdapter listener) {
        return new FragmentCheckedChangeHandler(listener);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Android fires this listener for any change of checked state, including a setChecked call
        // made in code, so those changes reach the adapter too.
        listener.onCheckedChange(buttonView, isChecked);
    }
}
