package com.dortevel.menu.ui.business.function;

import android.view.View;

/**
 * This click listener passes the clicked view to the activity's onCloseClick.
 */
final class PrintRecordExportClickListener implements View.OnClickListener {

	private final PrintRecordActivity activity;

	private PrintRecordExportClickListener(PrintRecordActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener of(PrintRecordActivity activity) {

		return new PrintRecordExportClickListener(activity);
	}

	@Override
	public void onClick(View view) {

		activity.onCloseClick(view);
	}
}
