/*
 * Forwards clicks on the print-plan control to the TakeoutSettingView it was created for.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

/**
 * Passes every click, with the clicked view, to onPrintPlanClick. Instances can only be made
 * outside this class through of().
 */
final class TakeoutSettingPrintPlanClickListener implements View.OnClickListener {
	private final TakeoutSettingView presenter;

	private TakeoutSettingPrintPlanClickListener(TakeoutSettingView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View arg) {
		presenter.onPrintPlanClick(arg);
	}

	private static View.OnClickListener newInstance(TakeoutSettingView presenter) {
		return new TakeoutSettingPrintPlanClickListener(presenter);
	}

	/**
	 * Delegates to the private newInstance, and each call returns a separate listener tied to the
	 * given view.
	 */
	public static View.OnClickListener of(TakeoutSettingView presenter) {
		return TakeoutSettingPrintPlanClickListener.newInstance(presenter);
	}
}
