/*
 * Adapts one PrintRecordActivity method to View.OnClickListener, holding only the activity
 * reference and no click state.
 */
package com.dortevel.menu.ui.business.function;

import android.view.View;

/**
 * This click listener passes the clicked view to the activity's onCloseClick.
 */
final class PrintRecordCloseClickListener implements View.OnClickListener {

	private final PrintRecordActivity activity;

	private PrintRecordCloseClickListener(PrintRecordActivity activity) {
		this.activity = activity;
	}

	/**
	 * The constructor is private, so this is the only way to build an instance.
	 */
	public static View.OnClickListener of(PrintRecordActivity activity) {

		return new PrintRecordCloseClickListener(activity);
	}

	@Override
	public void onClick(View view) {

		activity.onCloseClick(view);
	}
}
