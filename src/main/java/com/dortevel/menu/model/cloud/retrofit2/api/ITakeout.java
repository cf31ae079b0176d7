/*
 * Declares the Retrofit service for takeout settings and bills: reading and writing the baling
 * charge detail, and refunding a delivery bill. Each call POSTs its request body and returns an
 * RxJava 1 Observable of the decoded result.
 */
package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutBillRequest;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutBillResponse;
import com.dortevel.menu.model.cloud.takeout.UpdateBalingChargeDetailRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ITakeout {
    /**
     * The only input is a BaseShopRequest, so the shop identity in that base request is all that
     * selects which detail comes back.
     */
    @POST("v3/baling_charge/get")
    Observable<BalingChargeDetailBean> getBalingChargeDetail(@Body BaseShopRequest request);

    /**
     * This returns the same BalingChargeDetailBean type as the get call.
     */
    @POST("v3/baling_charge/set")
    Observable<BalingChargeDetailBean> updateBalingChargeDetail(@Body UpdateBalingChargeDetailRequest request);

    @POST("v3/delivery_bill/refund")
    Observable<ReturnTakeoutBillResponse> returnBill(@Body ReturnTakeoutBillRequest request);
}
