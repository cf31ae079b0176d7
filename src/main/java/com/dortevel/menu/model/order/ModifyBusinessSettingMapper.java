/*
 * Func1 that pairs each ModifyBusinessSettingResponse with the BusinessSettingBean captured at
 * creation, and passes both to SettingRepositoryImpl.mapModifiedBusinessSetting. Unlike the
 * stateless mappers, create builds a new instance for each bean, so one mapper belongs to one
 * modify request.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.model.cloud.setting.ModifyBusinessSettingResponse;

import rx.functions.Func1;

final class ModifyBusinessSettingMapper implements Func1 {
    private final BusinessSettingBean bean;

    private ModifyBusinessSettingMapper(BusinessSettingBean bean) {
        this.bean = bean;
    }

    public static Func1 create(BusinessSettingBean bean) {
        return new ModifyBusinessSettingMapper(bean);
    }

    @Override
    public Object call(Object value) {
        BusinessSettingBean setting = this.bean;
        ModifyBusinessSettingResponse response = (ModifyBusinessSettingResponse) value;
        return SettingRepositoryImpl.mapModifiedBusinessSetting(setting, response);
    }
}
