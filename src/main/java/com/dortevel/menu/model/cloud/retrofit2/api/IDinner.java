package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.model.cloud.dinner.ChangeDishsetRequest;
import com.dortevel.menu.model.cloud.dinner.ChangeDishsetResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnDishRequest;
import com.dortevel.menu.model.cloud.dinner.ReturnDishResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnOrderRequest;
import com.dortevel.menu.model.cloud.dinner.ReturnOrderResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnTeaRequest;
import com.dortevel.menu.model.cloud.dinner.ReturnTeaResponse;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillRequest;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillResponse;
import com.dortevel.menu.model.cloud.function.ReverseBillRequest;
import com.dortevel.menu.model.cloud.function.ReverseBillResponse;
import com.dortevel.menu.model.cloud.function.RoundOffBillRequest;
import com.dortevel.menu.model.cloud.function.RoundOffBillResponse;
import com.dortevel.menu.model.cloud.wechat.InquireScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.InquireScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.RevokeScanPayResponse;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayRequest;
import com.dortevel.menu.model.cloud.wechat.SubmitScanPayResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <pre>
 * description: 堂食相关请求
 * </pre>
 */
public interface IDinner {

    /**
     * 打折后取整
     */
    @POST("v3/bill/rounding_off")
    Observable<RoundOffBillResponse> roundOffBill(@Body RoundOffBillRequest request);

    /**
     * 整单撤销
     */
    @POST("v3/bill/reverse")
    Observable<ReverseBillResponse> reverseBill(@Body ReverseBillRequest request);

    /**
     * 整单退货
     */
    @POST("v3/order/return")
    Observable<ReturnOrderResponse> returnOrder(@Body ReturnOrderRequest request);

    /**
     * 退菜
     */
    @POST("v3/order_item/return")
    Observable<ReturnDishResponse> returnDish(@Body ReturnDishRequest request);

    /**
     * 退茶位费
     */
    @POST("v3/order_item/return_cover_charge")
    Observable<ReturnTeaResponse> returnTea(@Body ReturnTeaRequest request);

    /**
     * 改套餐
     */
    @POST("v3/order_item/change")
    Observable<ChangeDishsetResponse> changeDishset(@Body ChangeDishsetRequest request);

    /**
     * 锁定|解锁账单
     */
    @POST("v3/bill/lock")
    Observable<LockBillResponse> lockBill(@Body LockBillRequest request);

    /**
     * 微信支付
     */
    @POST("v3/bill/wxpay/micropay")
    Observable<SubmitScanPayResponse> wechatPay(@Body SubmitScanPayRequest request);

    /**
     * 支付宝支付
     */
    @POST("v3/bill/alipay/f2fpay")
    Observable<SubmitScanPayResponse> aliPay(@Body SubmitScanPayRequest request);

    /**
     * 查询微信支付支付结果
     */
    @POST("v3/bill/wxpay/query_order")
    Observable<InquireScanPayResponse> queryWechatPay(@Body InquireScanPayRequest request);

    /**
     * 查询支付宝支付结果
     */
    @POST("v3/bill/alipay/query")
    Observable<InquireScanPayResponse> queryAliPay(@Body InquireScanPayRequest request);

    /**
     * 撤销微信支付
     */
    @POST("v3/bill/wxpay/reverse")
    Observable<RevokeScanPayResponse> revokeWechatPay(@Body RevokeScanPayRequest request);

    /**
     * 撤销支付宝支付
     */
    @POST("v3/bill/alipay/cancel")
    Observable<RevokeScanPayResponse> revokeAliPay(@Body RevokeScanPayRequest request);
}
