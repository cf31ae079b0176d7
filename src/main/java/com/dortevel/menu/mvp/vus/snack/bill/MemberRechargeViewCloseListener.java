/*
 * Routes close clicks to MemberRechargeView.onCloseClicked along with the clicked view. The
 * listener holds only that owning view.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

final class MemberRechargeViewCloseListener implements View.OnClickListener {

    private final MemberRechargeView view;

    private MemberRechargeViewCloseListener(MemberRechargeView view) {
        this.view = view;
    }

    /**
     * The constructor is private, so every listener comes from this factory.
     */
    public static View.OnClickListener create(MemberRechargeView view) {
        return new MemberRechargeViewCloseListener(view);
    }

    @Override
    public void onClick(View v) {
        // Closing only dismisses the overlay; no callback reaches the caller.
        view.onCloseClicked(v);
    }
}
