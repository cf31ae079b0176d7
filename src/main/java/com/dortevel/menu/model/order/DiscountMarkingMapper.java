/*
 * Stateless Func1 that maps a GetDiscountMarkingActivityResponse to the result of
 * SettingRepositoryImpl.extractDiscountMarkingActivities. It holds no fields, so the single
 * INSTANCE can be reused by every stream.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.setting.GetDiscountMarkingActivityResponse;

import rx.functions.Func1;

final class DiscountMarkingMapper implements Func1 {
    private static final DiscountMarkingMapper INSTANCE = new DiscountMarkingMapper();

    private DiscountMarkingMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        GetDiscountMarkingActivityResponse response = (GetDiscountMarkingActivityResponse) value;
        return SettingRepositoryImpl.extractDiscountMarkingActivities(response);
    }
}
