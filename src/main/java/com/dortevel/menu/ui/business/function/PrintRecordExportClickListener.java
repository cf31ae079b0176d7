package com.dortevel.menu.ui.business.function;

import android.view.View;

/**
 * This click listener passes the clicked view to the activity's lambda$initView$0.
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

		activity.lambda$initView$0(view);
	}
}
