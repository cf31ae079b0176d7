/*
 * Func1 step that maps the delivery staff list to SettingServiceImpl.loadMobileData, which queries
 * member parameters through mobileModel.
 */
package com.dortevel.menu.service2;

import java.util.List;

import rx.functions.Func1;

final class MobileListMapper implements Func1 {
	private final SettingServiceImpl owner;

	private MobileListMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new MobileListMapper(owner); }

	@Override public Object call(Object staffList) {
		return owner.loadMobileData((List) staffList);
	}
}
