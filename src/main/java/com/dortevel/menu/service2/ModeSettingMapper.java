/*
 * Func1 step that maps a GetModeSettingResponse to SettingServiceImpl.loadModeSetting, which loads
 * the snack setting from modeModel.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cloud.setting.GetModeSettingResponse;

import rx.functions.Func1;

final class ModeSettingMapper implements Func1 {
	private final SettingServiceImpl owner;

	private ModeSettingMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new ModeSettingMapper(owner); }

	/**
	 * The response is only cast and passed on.
	 */
	@Override public Object call(Object setting) {
		return owner.loadModeSetting((GetModeSettingResponse) setting);
	}
}
