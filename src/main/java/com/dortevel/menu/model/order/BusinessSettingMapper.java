/*
 * Stateless Func1 that turns each GetBusinessSettingResponse into the result of
 * SettingRepositoryImpl.parseBusinessSetting. It keeps no state, so one shared instance serves
 * every stream.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.setting.GetBusinessSettingResponse;

import rx.functions.Func1;

final class BusinessSettingMapper implements Func1 {
    private static final BusinessSettingMapper INSTANCE = new BusinessSettingMapper();

    private BusinessSettingMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        GetBusinessSettingResponse response = (GetBusinessSettingResponse) value;
        return SettingRepositoryImpl.parseBusinessSetting(response);
    }
}
