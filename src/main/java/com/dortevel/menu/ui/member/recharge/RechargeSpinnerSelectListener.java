/*
 * Adapts a spinner selection to the recharge screen by passing the pay-way list given at creation,
 * the adapter and the chosen position to the activity's handler.
 */
package com.dortevel.menu.ui.member.recharge;

import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

import java.util.List;

final class RechargeSpinnerSelectListener implements SpinnerTextView.ItemSelectedListener {

    private final MemberRechargeActivity activity;
    private final List payWays;

    private RechargeSpinnerSelectListener(MemberRechargeActivity activity, List list) {
        this.activity = activity;
        this.payWays = list;
    }

    public static SpinnerTextView.ItemSelectedListener create(MemberRechargeActivity activity, List list) {
        return new RechargeSpinnerSelectListener(activity, list);
    }

    @Override
    public void onItemSelected(SpinnerAdapter adapter, int position) {
        // Each selection is passed on unchanged, and the listener keeps no state besides these two
        // references.
        this.activity.onPayWaySelected(this.payWays, adapter, position);
    }
}
