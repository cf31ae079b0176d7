/*
 * Holds one activity reference, set once, and keeps no other state, so every accepted value takes
 * the same route to the same activity instance.
 */
package com.dortevel.menu.ui.business.function;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * This value callback casts its argument to View, so a non-View value fails the cast. It then
 * calls the activity's onReverseClick.
 */
final class DailySettleReverseClickConsumer implements ValueCallback {

	private final BusinessDailySettleActivity activity;

	private DailySettleReverseClickConsumer(BusinessDailySettleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each call builds a new instance; none are cached.
	 */
	public static ValueCallback of(BusinessDailySettleActivity activity) {

		return new DailySettleReverseClickConsumer(activity);
	}

	@Override
	public void accept(Object v) {

		activity.onReverseClick((View) v);
	}
}
