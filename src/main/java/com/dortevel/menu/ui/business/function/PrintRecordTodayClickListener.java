/*
 * Binds a click to PrintRecordActivity.onTodayClick through a single final activity field; the
 * listener stores nothing about past clicks.
 */
package com.dortevel.menu.ui.business.function;

import android.view.View;

/**
 * This click listener passes the clicked view to the activity's onTodayClick.
 */
final class PrintRecordTodayClickListener implements View.OnClickListener {

	private final PrintRecordActivity activity;

	private PrintRecordTodayClickListener(PrintRecordActivity activity) {
		this.activity = activity;
	}

	/**
	 * A new listener is built on each call.
	 */
	public static View.OnClickListener of(PrintRecordActivity activity) {

		return new PrintRecordTodayClickListener(activity);
	}

	@Override
	public void onClick(View view) {

		activity.onTodayClick(view);
	}
}
