/*
 * Lets a ValueCallback slot reach MpSelfOrderDetailActivity.onBackClick, holding just the activity
 * reference.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes the close callback to the activity's back handler. The value passed in must be a View.
 */
final class SelfOrderDetailBackClickCallback implements ValueCallback {
	private final MpSelfOrderDetailActivity activity;

	private SelfOrderDetailBackClickCallback(MpSelfOrderDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The public factory activity() just delegates to the private create().
	 */
	public static ValueCallback activity(MpSelfOrderDetailActivity activity) {
		return create(activity);
	}

	private static ValueCallback create(MpSelfOrderDetailActivity activity) {
		return new SelfOrderDetailBackClickCallback(activity);
	}

	@Override
	public void accept(Object value) {
		// A null value passes the cast and reaches onBackClick as null.
		this.activity.onBackClick((View) value);
	}
}
