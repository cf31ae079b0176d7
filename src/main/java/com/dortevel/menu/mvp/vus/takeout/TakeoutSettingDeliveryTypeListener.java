/*
 * Relays checked changes in the delivery-type RadioGroup to the TakeoutSettingView's
 * onDeliveryTypeChecked.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.widget.RadioGroup;

/**
 * Passes the group and the newly checked id unchanged to onDeliveryTypeChecked. The id is -1 when
 * the group's check is cleared.
 */
final class TakeoutSettingDeliveryTypeListener implements RadioGroup.OnCheckedChangeListener {
	private final TakeoutSettingView presenter;

	private TakeoutSettingDeliveryTypeListener(TakeoutSettingView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		presenter.onDeliveryTypeChecked(group, checkedId);
	}

	private static RadioGroup.OnCheckedChangeListener newInstance(TakeoutSettingView presenter) {
		return new TakeoutSettingDeliveryTypeListener(presenter);
	}

	/**
	 * Returns a fresh listener per call through the private newInstance. Setting it on a
	 * RadioGroup replaces any earlier checked-change listener on that group.
	 */
	public static RadioGroup.OnCheckedChangeListener of(TakeoutSettingView presenter) {
		return TakeoutSettingDeliveryTypeListener.newInstance(presenter);
	}
}
