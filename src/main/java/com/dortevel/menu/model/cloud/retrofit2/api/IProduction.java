package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.model.cloud.production.NotifyOrderRequest;
import com.dortevel.menu.model.cloud.production.NotifyOrderResponse;
import com.dortevel.menu.model.cloud.production.ProducedOrderRequest;
import com.dortevel.menu.model.cloud.production.ProducedOrderResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <pre>
 * description: 生产相关请求
 * </pre>
 */
public interface IProduction {

    /**
     * 通知订单
     */
    @POST("v3/kds/notify_order")
    Observable<NotifyOrderResponse> notifyOrder(@Body NotifyOrderRequest request);

    /**
     * 完成订单
     */
    @POST("v3/kds/produced_order")
    Observable<ProducedOrderResponse> producedOrder(@Body ProducedOrderRequest request);
}
