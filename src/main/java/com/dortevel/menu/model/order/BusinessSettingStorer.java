package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.setting.BusinessSettingBean;

import rx.functions.Action1;

/**
 * Same shape as BusinessSettingApplier but calls applySavedBusinessSetting; keep the two apart when
 * wiring streams, because they invoke different repository methods.
 */
final class BusinessSettingStorer implements Action1 {
    private final SettingRepositoryImpl owner;

    private BusinessSettingStorer(SettingRepositoryImpl repository) {
        this.owner = repository;
    }

    public static Action1 create(SettingRepositoryImpl repository) {
        return new BusinessSettingStorer(repository);
    }

    @Override
    public void call(Object value) {
        SettingRepositoryImpl repository = this.owner;
        BusinessSettingBean bean = (BusinessSettingBean) value;
        repository.applySavedBusinessSetting(bean);
    }
}
