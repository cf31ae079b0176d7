/*
 * Routes a close event from a raw ValueCallback to BusinessDailySettleActivity's onCloseClick. The
 * activity is captured through of, and each accept call forwards its argument at once.
 */
package com.dortevel.menu.ui.business.function;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * This value callback casts its argument to View, so a non-View value fails the cast. It then
 * calls the activity's onCloseClick.
 */
final class DailySettleCloseClickConsumer implements ValueCallback {

	/**
	 * This is a strong reference, so the activity stays reachable while this callback is held.
	 */
	private final BusinessDailySettleActivity activity;

	private DailySettleCloseClickConsumer(BusinessDailySettleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns a new instance on every call; nothing is cached or shared.
	 */
	public static ValueCallback of(BusinessDailySettleActivity activity) {

		return new DailySettleCloseClickConsumer(activity);
	}

	@Override
	public void accept(Object view) {

		// A null argument passes the cast and reaches onCloseClick as null.
		activity.onCloseClick((View) view);
	}
}
