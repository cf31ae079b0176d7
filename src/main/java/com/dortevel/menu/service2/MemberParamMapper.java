/*
 * Used by syncAll to flatMap the queried MemberParameterBean into
 * SettingServiceImpl.loadMemberSetting, which fetches memberModel.getMobileSetting().
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.member.MemberParameterBean;

import rx.functions.Func1;

final class MemberParamMapper implements Func1 {
	private final SettingServiceImpl owner;

	private MemberParamMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new MemberParamMapper(owner); }

	/**
	 * The bean is only cast and handed over; its fields are not read here.
	 */
	@Override public Object call(Object memberParameterBean) {
		return owner.loadMemberSetting((MemberParameterBean) memberParameterBean);
	}
}
