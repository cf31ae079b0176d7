/*
 * Keeps only the activity reference given at construction, so switch clicks from any source reach
 * that one activity for as long as this callback is registered.
 */
package com.dortevel.menu.ui.business.function;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * This value callback casts its argument to View, so a non-View value fails the cast. It then
 * calls the activity's onSwitchClick.
 */
final class DailySettleSwitchClickConsumer implements ValueCallback {

	private final BusinessDailySettleActivity activity;

	private DailySettleSwitchClickConsumer(BusinessDailySettleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns a fresh instance per call; nothing is shared between instances.
	 */
	public static ValueCallback of(BusinessDailySettleActivity activity) {

		return new DailySettleSwitchClickConsumer(activity);
	}

	@Override
	public void accept(Object v) {

		activity.onSwitchClick((View) v);
	}
}
