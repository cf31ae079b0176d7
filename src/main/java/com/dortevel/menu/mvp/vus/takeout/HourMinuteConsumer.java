/*
 * Adapts a view into a ValueCallback. accept casts each value to HourMinuteBean and passes it,
 * with the captured view, to HourMinuteBinder; a value of another type throws ClassCastException.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

import com.dortevel.menu.bean.business.takeout.setting.HourMinuteBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class HourMinuteConsumer implements ValueCallback {
    private final View view;

    private HourMinuteConsumer(View view) {
        this.view = view;
    }

    public static ValueCallback create(final View view) {
        return new HourMinuteConsumer(view);
    }

    @Override
    public void accept(Object obj) {
        HourMinuteBinder.bindHourMinute(view, (HourMinuteBean) obj);
    }
}
