/*
 * Func1 step that maps a MobileSettingBean to SettingServiceImpl.loadMobileSetting, which requests
 * the takeout business setting.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.business.mobile.MobileSettingBean;

import rx.functions.Func1;

final class MobileSettingMapper implements Func1 {
	private final SettingServiceImpl owner;

	private MobileSettingMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new MobileSettingMapper(owner); }

	/**
	 * Throws ClassCastException if the item is not a MobileSettingBean.
	 */
	@Override public Object call(Object mobileBean) {
		return owner.loadMobileSetting((MobileSettingBean) mobileBean);
	}
}
