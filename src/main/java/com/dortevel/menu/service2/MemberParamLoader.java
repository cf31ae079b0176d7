/*
 * Func1 step that maps a MemberParameterBean to SettingServiceImpl.loadMemberParameter, the
 * print-format request in the sync chain.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.member.MemberParameterBean;

import rx.functions.Func1;

final class MemberParamLoader implements Func1 {
	private final SettingServiceImpl owner;

	private MemberParamLoader(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new MemberParamLoader(owner); }

	/**
	 * An item that is not a MemberParameterBean fails the cast with ClassCastException.
	 */
	@Override public Object call(Object mobileRsp) {
		return owner.loadMemberParameter((MemberParameterBean) mobileRsp);
	}
}
