/*
 * Wraps PrintRecordActivity.onYesterdayClick as a View.OnClickListener; its only state is the
 * activity passed to of(), which never changes.
 */
package com.dortevel.menu.ui.business.function;

import android.view.View;

/**
 * This click listener passes the clicked view to the activity's onYesterdayClick.
 */
final class PrintRecordYesterdayClickListener implements View.OnClickListener {

	private final PrintRecordActivity activity;

	private PrintRecordYesterdayClickListener(PrintRecordActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener of(PrintRecordActivity activity) {

		return new PrintRecordYesterdayClickListener(activity);
	}

	@Override
	public void onClick(View view) {

		// Every click is forwarded, with no check on which view fired it.
		activity.onYesterdayClick(view);
	}
}
