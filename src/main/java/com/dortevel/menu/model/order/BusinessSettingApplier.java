package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.setting.BusinessSettingBean;

import rx.functions.Action1;

/**
 * Bound to one repository, so create builds a new instance each call; each emitted
 * BusinessSettingBean goes to applyBusinessSetting for that repository.
 */
final class BusinessSettingApplier implements Action1 {
    private final SettingRepositoryImpl owner;

    private BusinessSettingApplier(SettingRepositoryImpl repository) {
        this.owner = repository;
    }

    public static Action1 create(SettingRepositoryImpl repository) {
        return new BusinessSettingApplier(repository);
    }

    @Override
    public void call(Object value) {
        SettingRepositoryImpl repository = this.owner;
        BusinessSettingBean bean = (BusinessSettingBean) value;
        repository.applyBusinessSetting(bean);
    }
}
