/*
 * Declares the Retrofit service for fast-food bills: uploading a bill, refunding it, returning
 * items, fetching its details, and running WeChat or Alipay scan payments. Each method POSTs its
 * request object as the body to a path relative to the client's base URL. Each returns an RxJava 1
 * Observable that emits the decoded response once subscribed. The two payment providers share the
 * same submit, query and revoke request and response types, so the caller picks the provider only
 * by which method it calls.
 */
package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.model.cloud.snack.GetSnackDocDetailRequest;
import com.dortevel.menu.model.cloud.snack.GetSnackDocDetailResponse;
import com.dortevel.menu.model.cloud.snack.RefundSnackBillRequest;
import com.dortevel.menu.model.cloud.snack.RefundSnackBillResponse;
import com.dortevel.menu.model.cloud.snack.ReturnSnackItemsRequest;
import com.dortevel.menu.model.cloud.snack.ReturnSnackItemsResponse;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocRequest;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocResponse;
import com.dortevel.menu.model.cloud.wechat.InquireScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.InquireScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ISnack {
    @POST("v3/fast_food_bill/upload")
    Observable<UploadSnackDocResponse> uploadDoc(@Body UploadSnackDocRequest request);

    @POST("v3/fast_food_bill/refund")
    Observable<RefundSnackBillResponse> refundBill(@Body RefundSnackBillRequest request);

    @POST("v3/fast_food_bill/return_items")
    Observable<ReturnSnackItemsResponse> returnItems(@Body ReturnSnackItemsRequest request);

    /**
     * The WeChat submit, query and revoke endpoints sit under the wxpay path, and each is paired
     * with an Alipay method below that takes the same request type.
     */
    @POST("v3/fast_food_bill/wxpay/micropay")
    Observable<SubmitScanPayResponse> wechatPay(@Body SubmitScanPayRequest request);

    @POST("v3/fast_food_bill/wxpay/query_order")
    Observable<InquireScanPayResponse> queryWechatPay(@Body InquireScanPayRequest request);

    @POST("v3/fast_food_bill/wxpay/reverse")
    Observable<RevokeScanPayResponse> revokeWechatPay(@Body RevokeScanPayRequest request);

    /**
     * This has the same signature as wechatPay, so a SubmitScanPayRequest built once can go to
     * either provider.
     */
    @POST("v3/fast_food_bill/alipay/f2fpay")
    Observable<SubmitScanPayResponse> aliPay(@Body SubmitScanPayRequest request);

    @POST("v3/fast_food_bill/alipay/query")
    Observable<InquireScanPayResponse> queryAliPay(@Body InquireScanPayRequest request);

    @POST("v3/fast_food_bill/alipay/cancel")
    Observable<RevokeScanPayResponse> revokeAliPay(@Body RevokeScanPayRequest request);

    /**
     * The endpoint path ends in details_1, which is the literal route this call posts to.
     */
    @POST("v3/fast_food_bill/details_1")
    Observable<GetSnackDocDetailResponse> getDocDetails(@Body GetSnackDocDetailRequest request);
}
