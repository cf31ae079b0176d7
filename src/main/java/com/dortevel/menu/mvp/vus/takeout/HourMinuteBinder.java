/*
 * Non-instantiable holder for a static helper taking a container view and an hour-minute bean.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

import com.dortevel.menu.bean.business.takeout.setting.HourMinuteBean;

final class HourMinuteBinder {
    private HourMinuteBinder() {
    }

    static void bindHourMinute(final View container, final HourMinuteBean data) {
    }
}
