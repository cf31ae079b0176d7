/*
 * Declares the continuous-production operations: reading and saving the local production setting,
 * and sending notify and produced requests for orders, each returned as an Rx Observable.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.production.ProductionSettingBean;
import com.dortevel.menu.model.cloud.production.NotifyOrderRequest;
import com.dortevel.menu.model.cloud.production.NotifyOrderResponse;
import com.dortevel.menu.model.cloud.production.ProducedOrderRequest;
import com.dortevel.menu.model.cloud.production.ProducedOrderResponse;

import rx.Observable;

/**
 * 持续出品仓库
 */
public interface ProductionRepository {

    Observable<ProductionSettingBean> getProductionSetting();

    /**
     * Emits the saved setting, so callers can chain on the stored value.
     */
    Observable<ProductionSettingBean> saveProductionSetting(ProductionSettingBean item);

    Observable<NotifyOrderResponse> notifyOrder(NotifyOrderRequest request);

    Observable<ProducedOrderResponse> producedOrder(ProducedOrderRequest request);
}
