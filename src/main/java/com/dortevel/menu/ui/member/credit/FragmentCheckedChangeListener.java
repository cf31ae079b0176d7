/*
 * Bridges a CompoundButton's checked-state changes to a CheckedSettleListener by forwarding the
 * button and its new state to that listener's onCheckedChanged.
 */
package com.dortevel.menu.ui.member.credit;

import android.widget.CompoundButton;

final class FragmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final CreditSettleFragment.CheckedSettleListener outer;

    private FragmentCheckedChangeListener(CreditSettleFragment.CheckedSettleListener outer) {
        this.outer = outer;
    }

    public static CompoundButton.OnCheckedChangeListener create(CreditSettleFragment.CheckedSettleListener outer) {
        return new FragmentCheckedChangeListener(outer);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Nothing is filtered here: changes made through setChecked in code are forwarded exactly
        // like user taps.
        outer.onCheckedChanged(buttonView, isChecked);
    }
}
