/*
 * Implements production access. Settings calls and order notifications go to the cloud production
 * repository, each wrapped in the shared io scheduler transformer. Active orders are read from the
 * local production order cache.
 */
package com.dortevel.menu.service2;

import com.snappydb.SnappydbException;
import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.bean.production.ProductionSettingBean;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cache.ProductionOrderCache;
import com.dortevel.menu.model.cloud.production.NotifyOrderRequest;
import com.dortevel.menu.model.cloud.production.NotifyOrderResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ProductionRepository implements ProductionApi {

    private final com.dortevel.menu.model.order.ProductionRepository cloudApi;
    /**
     * Same cache type that the dispatcher fills with incoming orders.
     */
    private final ProductionOrderCache store;

    public ProductionRepository(com.dortevel.menu.model.order.ProductionRepository cloudApi, ProductionOrderCache store) {
        this.cloudApi = cloudApi;
        this.store = store;
    }

    @Override
    public Observable<ProductionSettingBean> getProductionSettings() {
        return cloudApi.getProductionSetting().compose(SchedulerTransformers.<ProductionSettingBean>io());
    }

    @Override
    public Observable<ProductionSettingBean> saveProductionSettings(ProductionSettingBean setting) {
        return cloudApi.saveProductionSetting(setting).compose(SchedulerTransformers.<ProductionSettingBean>io());
    }

    @Override
    public List<ProductionOrderBean> getLocalOrders() {
        List<ProductionOrderBean> orders;
        try {
            // A store failure is printed and turned into an empty list, so callers cannot tell a
            // failed read from no active orders.
            orders = store.listActive();
        } catch (SnappydbException e) {
            e.printStackTrace();
            orders = new ArrayList<ProductionOrderBean>();
        }
        return orders;
    }

    @Override
    public Observable<NotifyOrderResponse> notifyOrder(ProductionOrderBean mpOrder) {
        // Each call wraps exactly one order in a NotifyOrderRequest.
        return cloudApi.notifyOrder(new NotifyOrderRequest(mpOrder)).compose(SchedulerTransformers.<NotifyOrderResponse>io());
    }
}
