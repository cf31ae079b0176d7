/*
 * Action1 side-effect step that hands each ModifyShopInfoResponse, together with the request
 * captured at creation, to SettingRepositoryImpl.saveModifiedShopInfo. It returns nothing and
 * emits nothing itself. A new instance is made for each request because the request is part of its
 * state.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.others.ModifyShopInfoRequest;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoResponse;

import rx.functions.Action1;

final class ModifyShopInfoApplier implements Action1 {
    private final ModifyShopInfoRequest request;

    private ModifyShopInfoApplier(ModifyShopInfoRequest request) {
        this.request = request;
    }

    public static Action1 create(ModifyShopInfoRequest request) {
        return new ModifyShopInfoApplier(request);
    }

    @Override
    public void call(Object value) {
        ModifyShopInfoRequest modifyRequest = this.request;
        ModifyShopInfoResponse response = (ModifyShopInfoResponse) value;
        SettingRepositoryImpl.saveModifiedShopInfo(modifyRequest, response);
    }
}
