/*
 * Wraps SettingServiceImpl.loadSnackSetting as an untyped RxJava Func1 so it can be used as a step
 * in a chain.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.business.snack.SnackSettingBean;

import rx.functions.Func1;

/**
 * Casts the item to SnackSettingBean; loadSnackSetting then requests the authentication setting.
 */
final class SnackSettingFunc implements Func1 {
	private final SettingServiceImpl owner;

	private SnackSettingFunc(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 create(SettingServiceImpl owner) { return new SnackSettingFunc(owner); }

	@Override public Object call(Object snackBean) {
		// The returned value becomes this function's result. A non-null item of another type
		// throws ClassCastException.
		return owner.loadSnackSetting((SnackSettingBean) snackBean);
	}
}
