/*
 * Stateless Action1 that passes each GetShopInfoResponse to SettingRepositoryImpl.saveShopInfo.
 * Since it has no fields, the single shared INSTANCE serves every caller.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.others.GetShopInfoResponse;

import rx.functions.Action1;

final class ShopInfoApplier implements Action1 {
    private static final ShopInfoApplier INSTANCE = new ShopInfoApplier();

    private ShopInfoApplier() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object value) {
        GetShopInfoResponse response = (GetShopInfoResponse) value;
        SettingRepositoryImpl.saveShopInfo(response);
    }
}
