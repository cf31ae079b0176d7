/*
 * Declares production access: cloud load and save of production settings, a local list of active
 * production orders, and a cloud notify call for one order.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.bean.production.ProductionSettingBean;
import com.dortevel.menu.model.cloud.production.NotifyOrderResponse;

import java.util.List;

import rx.Observable;

public interface ProductionApi {

    Observable<ProductionSettingBean> getProductionSettings();

    Observable<ProductionSettingBean> saveProductionSettings(ProductionSettingBean setting);

    List<ProductionOrderBean> getLocalOrders();

    Observable<NotifyOrderResponse> notifyOrder(ProductionOrderBean mpOrder);
}
