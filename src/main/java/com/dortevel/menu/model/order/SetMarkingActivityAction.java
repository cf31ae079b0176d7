/*
 * A stateless singleton Action1, used as the doOnNext step of getDiscountMarkingActivities in
 * SettingRepositoryImpl.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.dao.config.ShopInfo;

import java.util.List;

import rx.functions.Action1;

/**
 * Side-effect step that stores the emitted activity list in ShopInfo; the emitted value must be a
 * List.
 */
final class SetMarkingActivityAction implements Action1 {
    private static final SetMarkingActivityAction INSTANCE = new SetMarkingActivityAction();

    private SetMarkingActivityAction() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object value) {
        // A non-List value throws ClassCastException. A null value passes the cast and reaches
        // ShopInfo as null.
        List activities = (List) value;
        ShopInfo.setMarkingActivity(activities);
    }
}
