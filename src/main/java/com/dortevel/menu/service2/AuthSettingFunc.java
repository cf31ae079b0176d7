/*
 * Wraps SettingServiceImpl.loadAuthSetting as an untyped RxJava Func1, so it can be used as a step
 * in a chain.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cloud.setting.GetAuthenticationSettingResponse;

import rx.functions.Func1;

/**
 * Casts the item to GetAuthenticationSettingResponse; loadAuthSetting then requests the shop info.
 */
final class AuthSettingFunc implements Func1 {
	private final SettingServiceImpl owner;

	private AuthSettingFunc(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 create(SettingServiceImpl owner) { return new AuthSettingFunc(owner); }

	@Override public Object call(Object authRsp) {
		// Whatever loadAuthSetting returns is this function's result. A non-null item of another
		// type throws ClassCastException.
		return owner.loadAuthSetting((GetAuthenticationSettingResponse) authRsp);
	}
}
