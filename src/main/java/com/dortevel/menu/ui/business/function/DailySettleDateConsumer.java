package com.dortevel.menu.ui.business.function;

import com.dortevel.menu.mvp.view.ValueCallback;

import java.util.Calendar;

/**
 * This value callback casts its argument to Calendar, so other types fail the cast. It then calls
 * the activity's onDateChanged.
 */
final class DailySettleDateConsumer implements ValueCallback {

	private final BusinessDailySettleActivity activity;

	private DailySettleDateConsumer(BusinessDailySettleActivity activity) {
		this.activity = activity;
	}

	public static ValueCallback of(BusinessDailySettleActivity activity) {

		return new DailySettleDateConsumer(activity);
	}

	@Override
	public void accept(Object calendar) {

		activity.onDateChanged((Calendar) calendar);
	}
}
