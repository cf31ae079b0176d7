/*
 * Lets the settings sync chain flatMap a basic-data response into
 * SettingServiceImpl.loadShopConfig, which returns the business-setting request.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cloud.sync.BasicDataSyncResponse;

import rx.functions.Func1;

final class BasicDataSyncMapper implements Func1 {
	private final SettingServiceImpl owner;

	private BasicDataSyncMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new BasicDataSyncMapper(owner); }

	/**
	 * Casts to BasicDataSyncResponse, so any other item type throws ClassCastException.
	 */
	@Override public Object call(Object basicSyncRsp) {
		return owner.loadShopConfig((BasicDataSyncResponse) basicSyncRsp);
	}
}
