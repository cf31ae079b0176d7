/*
 * Shared stateless Func1 used by syncAll to turn each MobileSettingBean into a ResponseSuccess
 * stamped with the current time.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.business.mobile.MobileSettingBean;

import rx.functions.Func1;

final class MobileSuccessMapper implements Func1 {
	private static final MobileSuccessMapper
		INSTANCE = new MobileSuccessMapper();

	private MobileSuccessMapper() { }

	public static Func1 instance() { return INSTANCE; }

	@Override public Object call(Object mobileRsp) {
		return SettingServiceImpl.buildMobileSuccess((MobileSettingBean) mobileRsp);
	}
}
