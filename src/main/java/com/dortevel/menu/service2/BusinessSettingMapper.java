/*
 * Func1 step in the settings sync chain that turns a BusinessSettingBean into
 * SettingServiceImpl.loadShopInfo, whose Observable is the mode-setting request.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.setting.BusinessSettingBean;

import rx.functions.Func1;

final class BusinessSettingMapper implements Func1 {
	private final SettingServiceImpl owner;

	private BusinessSettingMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new BusinessSettingMapper(owner); }

	/**
	 * Casts the item to BusinessSettingBean before delegating.
	 */
	@Override public Object call(Object shopBean) {
		return owner.loadShopInfo((BusinessSettingBean) shopBean);
	}
}
