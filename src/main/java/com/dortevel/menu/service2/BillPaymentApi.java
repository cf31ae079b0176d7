/*
 * Declares the settlement operations on a dinner bill as rx Observables. These cover reading the
 * payment list and bill info, applying a whole-bill discount rate, a discount plan or per-dish
 * discount rates, rounding off, locking, paying, rolling back one payment, and fetching a
 * customer's member bill. Every method returns an Observable rather than a finished result, so
 * callers get the response by subscribing. Most calls are keyed by billId; getMemberBill is keyed
 * by a customer id instead. The waitress and merged-table arguments are marked @Nullable.
 */
package com.dortevel.menu.service2;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesRequest;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesResponse;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountPlanResponse;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetPaymentListResponse;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.MemberBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillSuccess;
import com.dortevel.menu.model.cloud.dinner.bill.RollBackPaymentResponse;
import com.dortevel.menu.model.cloud.function.RoundOffBillResponse;

import java.util.List;

import rx.Observable;

/**
 * Implementations own the transport and scheduling; this interface fixes only each call's
 * arguments and response type. lockBill and getBillInfo both take a nullable merged-table group
 * alongside the bill. discountDishes takes one discount-rate item per dish in a single list.
 * rollBackPayment names the payment to undo by its order discount item id.
 */
public interface BillPaymentApi {

    /**
     * 获取帐单支付列表
     * 
     * @param billId 帐单ID
     */
    Observable<GetPaymentListResponse> getPaymentList(long billId);
    
    /**
     * 账单折扣
     * 
     * @param discount_rate 折扣率
     * @param waitress 服务员
     */
    Observable<BillDiscountResponse> discountBill(long billId, float discount_rate,
                                                  @Nullable AuthUserBean waitress);
    
    /**
     * 优惠方案
     * 
     * @param discount_plan_id 方案ID
     * @param waitress 服务员
     */
    Observable<BillDiscountPlanResponse> discountPlan(long billId, int discount_plan_id,
                                                      @Nullable AuthUserBean waitress);

    /**
     * 撤销支付
     */
    Observable<RollBackPaymentResponse> rollBackPayment(long billId, long order_discount_item_id);

    /**
     * 锁帐
     */
    Observable<LockBillResponse> lockBill(long billId, long reception_id,
                                          @Nullable MergeTableInfo group_tables);
    
    /**
     * 付款
     * 
     * @param billId 帐单ID
     */
    Observable<PayBillSuccess> payBill(long billId, PaymentBean payment);

    /**
     * 会员帐单
     * 
     * @param waitress 服务员
     */
    Observable<MemberBillResponse> getMemberBill(long customerId, @Nullable AuthUserBean waitress);


    /**
     * 获取帐单信息
     * 
     * @param billId  帐单ID
     * @param group_tables 合桌台号组
     */
    Observable<GetBillInfoResponse> getBillInfo(long billId, @Nullable MergeTableInfo group_tables);

    /**
     * 菜品折扣
     * 
     * @param dish_lists 菜品信息列表
     */
    Observable<BillDiscountDishesResponse> discountDishes(
        long billId, List<BillDiscountDishesRequest.DishDiscountRateItem> dish_lists, @Nullable AuthUserBean waitress);

    /**
     * 抹零
     */
    Observable<RoundOffBillResponse> roundOffBill(long billId,
                                                  boolean is_round_off);
}
