/*
 * Func1 step that maps the shop name list to SettingServiceImpl.loadMemberData, which returns
 * memberModel.getMobileSetting().
 */
package com.dortevel.menu.service2;

import java.util.List;

import rx.functions.Func1;

final class MemberListMapper implements Func1 {
	private final SettingServiceImpl owner;

	private MemberListMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new MemberListMapper(owner); }

	@Override public Object call(Object shopNameList) {
		// Unchecked cast to List<String>; the element types are not verified here.
		return owner.loadMemberData((List<String>) shopNameList);
	}
}
