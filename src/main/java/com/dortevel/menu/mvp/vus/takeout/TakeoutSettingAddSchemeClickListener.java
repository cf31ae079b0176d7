/*
 * Forwards clicks on the add-delivery-scheme control to the TakeoutSettingView it was built for.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

/**
 * Passes every click, with the clicked view, to onAddDeliverySchemeClick. Instances can only be made
 * outside this class through of().
 */
final class TakeoutSettingAddSchemeClickListener implements View.OnClickListener {
	private final TakeoutSettingView presenter;

	private TakeoutSettingAddSchemeClickListener(TakeoutSettingView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View arg) {
		presenter.onAddDeliverySchemeClick(arg);
	}

	private static View.OnClickListener newInstance(TakeoutSettingView presenter) {
		return new TakeoutSettingAddSchemeClickListener(presenter);
	}

	/**
	 * Delegates to the private newInstance, and each call returns a separate listener bound to the
	 * given view.
	 */
	public static View.OnClickListener of(TakeoutSettingView presenter) {
		return TakeoutSettingAddSchemeClickListener.newInstance(presenter);
	}
}
