/*
 * Lets each delivery-scheme entry get its own click listener that reports the entry's index to the
 * TakeoutSettingView.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

/**
 * Keeps the index fixed from creation, so each listener reports its own index with the click to
 * onDeliverySchemeClick.
 */
final class TakeoutSettingDeliverySchemeClickListener implements View.OnClickListener {
	private final TakeoutSettingView presenter;
	/**
	 * The index is not range-checked here. For example, a listener built with index 2 reports 2 on
	 * every click, whichever view it is set on.
	 */
	private final int index;

	private TakeoutSettingDeliverySchemeClickListener(TakeoutSettingView presenter, int index) {
		this.presenter = presenter;
		this.index = index;
	}

	@Override
	public void onClick(View arg) {
		presenter.onDeliverySchemeClick(index, arg);
	}

	private static View.OnClickListener newInstance(TakeoutSettingView presenter, int index) {
		return new TakeoutSettingDeliverySchemeClickListener(presenter, index);
	}

	/**
	 * Calls the private newInstance, so each call yields a new listener carrying its own index and
	 * presenter.
	 */
	public static View.OnClickListener of(TakeoutSettingView presenter, int index) {
		return TakeoutSettingDeliverySchemeClickListener.newInstance(presenter, index);
	}
}
