/*
 * Implements the production repository by mapping the local ProductionSetting store to and from a
 * ProductionSettingBean, and by handing the two order calls straight to the production API from
 * ZimeServer.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.production.ProductionSettingBean;
import com.dortevel.menu.dao.config.ProductionSetting;
import com.dortevel.menu.model.cloud.production.NotifyOrderRequest;
import com.dortevel.menu.model.cloud.production.NotifyOrderResponse;
import com.dortevel.menu.model.cloud.production.ProducedOrderRequest;
import com.dortevel.menu.model.cloud.production.ProducedOrderResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;

import rx.Observable;

public class ProductionRepositoryImpl implements ProductionRepository {
    @Override
    public Observable<ProductionSettingBean> getProductionSetting() {
        // The three values are read when this method is called, not when the Observable is
        // subscribed, so a later subscription still emits these values.
        ProductionSettingBean setting = new ProductionSettingBean();
        setting.call_take_meals_voice_content = ProductionSetting.getTakeMealsVoiceContent();
        setting.enable_timeout_warning = ProductionSetting.isEnableTimeoutWarning();
        setting.timeout_warning_duration = ProductionSetting.getTimeoutWarningMinutes();
        return Observable.just(setting);
    }

    @Override
    public Observable<ProductionSettingBean> saveProductionSetting(ProductionSettingBean item) {
        // Each of the three fields is written straight into the store before the Observable is
        // built, so the save already happened when this method returns; the same item object is
        // then emitted unchanged.
        ProductionSetting.setTakeMealsVoiceContent(item.call_take_meals_voice_content);
        ProductionSetting.setEnableTimeoutWarning(item.enable_timeout_warning);
        ProductionSetting.setTimeoutWarningMinutes(item.timeout_warning_duration);
        return Observable.just(item);
    }

    @Override
    public Observable<NotifyOrderResponse> notifyOrder(NotifyOrderRequest request) {
        // No local work happens here; the request goes straight to the server API and its
        // Observable is returned as is.
        return ZimeServer.getProduction().notifyOrder(request);
    }

    @Override
    public Observable<ProducedOrderResponse> producedOrder(ProducedOrderRequest request) {
        return ZimeServer.getProduction().producedOrder(request);
    }
}
