/*
 * Func1 step that maps a GetShopInfoResponse to SettingServiceImpl.loadShopDetail, which requests
 * the shop name list.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cloud.others.GetShopInfoResponse;

import rx.functions.Func1;

final class ShopInfoMapper implements Func1 {
	private final SettingServiceImpl owner;

	private ShopInfoMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new ShopInfoMapper(owner); }

	/**
	 * Fails with ClassCastException on any other item type.
	 */
	@Override public Object call(Object shopRsp) {
		return owner.loadShopDetail((GetShopInfoResponse) shopRsp);
	}
}
