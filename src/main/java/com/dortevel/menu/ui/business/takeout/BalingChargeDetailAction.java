/*
 * Adapts an RxJava Action1 so that each emitted value makes the settings callback save the baling
 * charge, using the view and bean fixed at creation through the static factory.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.mvp.vus.takeout.BalingChargeView;

import rx.functions.Action1;

final class BalingChargeDetailAction implements Action1 {
    private final TakeoutBusinessSettingCallback callback;
    private final BalingChargeView chargeView;
    private final BalingChargeDetailBean bean;

    private BalingChargeDetailAction(TakeoutBusinessSettingCallback callback, BalingChargeView chargeView, BalingChargeDetailBean bean) {
        this.callback = callback;
        this.chargeView = chargeView;
        this.bean = bean;
    }

    public static Action1 create(TakeoutBusinessSettingCallback callback, BalingChargeView chargeView, BalingChargeDetailBean bean) {
        return new BalingChargeDetailAction(callback, chargeView, bean);
    }

    @Override
    public void call(Object value) {
        // The value is cast to Void, so the stream may only emit null; any other object throws
        // ClassCastException here.
        callback.saveBalingCharge(chargeView, bean, (Void) value);
    }
}
