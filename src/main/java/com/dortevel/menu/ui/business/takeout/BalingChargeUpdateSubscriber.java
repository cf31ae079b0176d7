/*
 * Finishes the baling charge edit that TakeoutBusinessSettingCallback.saveBalingCharge sends to
 * the server. On a reply, the accepted detail is stored on the fragment, its free threshold is
 * copied into the activity's charge summary, the presenter redraws that summary and the dialog
 * closes. On a failure only the error message is toasted. The fragment, presenter and host
 * activity are all reached through outer.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.mvp.vus.takeout.BalingChargeView;

/**
 * Handles the server reply to a baling charge update. The dialog is dismissed only on success, so
 * after a failure toast it stays open with the user's input.
 */
class BalingChargeUpdateSubscriber extends NetworkSubscriber {
    /**
     * Gives access to the fragment and, through it, to the host activity's balingCharges summary
     * that the success path updates.
     */
    final TakeoutBusinessSettingCallback outer;
    final BalingChargeView chargeView;

    BalingChargeUpdateSubscriber(TakeoutBusinessSettingCallback outer, BalingChargeView balingChargeView) {
        this.outer = outer;
        chargeView = balingChargeView;
    }

    @Override
    public void onResponse(Object response) {
        // The reply is cast without a check; a reply of any other type throws ClassCastException
        // before any state changes.
        onBalingChargeUpdated((BalingChargeDetailBean) response);
    }

    public void onBalingChargeUpdated(BalingChargeDetailBean chargeDetail) {
        // The edited clone becomes the fragment's detail only once the server has accepted it.
        outer.fragment.balingChargeDetail = chargeDetail;
        updateFreeSubtotal();
        // The redraw runs after updateFreeSubtotal, so the view shows the threshold from the
        // detail just accepted.
        outer.fragment.presenter.showBalingCharges(outer.fragment.settingActivity.balingCharges);
        chargeView.dismiss();
    }

    private void updateFreeSubtotal() {
        // The summary's free_subtotal is cleared to null when no full-free threshold is set, so a
        // stale threshold is not shown.
        outer.fragment.settingActivity.balingCharges.free_subtotal = outer.fragment.balingChargeDetail.isFullFreeSet() ? outer.fragment.balingChargeDetail.baling_charges_setting.free_subtotal : null;
    }

    @Override
    public void onFailure(ResponseError e) {
        // Neither the fragment's detail nor the summary is touched here, so both keep their values
        // from before the request.
        ToastUtils.showShortToast(e.getMessage());
    }
}
