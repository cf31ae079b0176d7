/*
 * Func1 step that maps a GetTakeoutBusinessSettingResponse to
 * SettingServiceImpl.loadTakeoutSetting, which requests the delivery staff list from takeoutModel.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingResponse;

import rx.functions.Func1;

final class TakeoutSettingMapper implements Func1 {
	private final SettingServiceImpl owner;

	private TakeoutSettingMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new TakeoutSettingMapper(owner); }

	/**
	 * Only casts the item; its content is not read.
	 */
	@Override public Object call(Object takeoutRsp) {
		return owner.loadTakeoutSetting((GetTakeoutBusinessSettingResponse) takeoutRsp);
	}
}
