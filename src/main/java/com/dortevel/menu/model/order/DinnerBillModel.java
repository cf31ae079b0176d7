/*
 * Keeps the local table, order and bill caches in step with server operations on a dine-in bill.
 * Each public method returns an RxJava 1 Observable that sends one request when subscribed. On
 * success it writes the result into billCache, and for some calls into tableCache or orderCache,
 * then emits the response and completes; on failure it emits an error. Requests go either through
 * PostTask listeners wrapped in Observable.create, or through the injected dinnerApi, where
 * doOnNext applies the cache update. getBillInfo is the only method here that adds a bill to
 * billCache; the other bill calls read it back with getBill and overwrite billing_info and
 * updated_at from the response.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.BusinessDocDetailSuccess;
import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesRequest;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesResponse;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountPlanRequest;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountPlanResponse;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountRequest;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoRequest;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetPaymentListRequest;
import com.dortevel.menu.model.cloud.dinner.bill.GetPaymentListResponse;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillRequest;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.MemberBillRequest;
import com.dortevel.menu.model.cloud.dinner.bill.MemberBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillRequest;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillSuccess;
import com.dortevel.menu.model.cloud.dinner.bill.RollBackPaymentRequest;
import com.dortevel.menu.model.cloud.dinner.bill.RollBackPaymentResponse;
import com.dortevel.menu.model.cloud.function.GetBusinessDocDetailRequest;
import com.dortevel.menu.model.cloud.function.GetBusinessDocDetailResponse;
import com.dortevel.menu.model.cloud.function.GetDinnerDocListRequest;
import com.dortevel.menu.model.cloud.function.GetDinnerDocListResponse;
import com.dortevel.menu.model.cloud.function.ReverseBillRequest;
import com.dortevel.menu.model.cloud.function.ReverseBillResponse;
import com.dortevel.menu.model.cloud.function.RoundOffBillRequest;
import com.dortevel.menu.model.cloud.function.RoundOffBillResponse;
import com.dortevel.menu.model.cloud.retrofit2.api.IDinner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscriber;

/**
 * Implements BillRepository on top of BaseOrderPresenter; its own fields are just the four final
 * collaborators below.
 */
public class DinnerBillModel extends BaseOrderPresenter implements BillRepository {

    /**
     * dinnerApi serves roundOffBill, lockBill and reverseBill; every other call builds its
     * PostTask request directly.
     */
    private final IDinner dinnerApi;
    private final TableRepository tableCache;
    private final OrderDetailsCache orderCache;
    private final BillDetailsCache billCache;

    /**
     * Marked for constructor injection; DinnerBillModelFactory calls it with values taken from its
     * providers.
     */
    @Inject
    public DinnerBillModel(IDinner dinnerApi, TableRepository tableCache, OrderDetailsCache orderCache, BillDetailsCache billCache) {
        this.dinnerApi = dinnerApi;
        this.tableCache = tableCache;
        this.orderCache = orderCache;
        this.billCache = billCache;
    }

    @Override
    public Observable<GetBillInfoResponse> getBillInfo(final long tempBillId, @Nullable final MergeTableInfo mergeInfo) {
        // Observable.create defers the request: nothing is sent until subscription, and each new
        // subscriber triggers a fresh request and a fresh round of cache writes.
        return Observable.create(new Observable.OnSubscribe<GetBillInfoResponse>() {
            @Override
            public void call(Subscriber<? super GetBillInfoResponse> subscriber) {
                new GetBillInfoRequest(tempBillId, mergeInfo).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response baseResponse) {
                        // The cast relies on GetBillInfoRequest handing a GetBillInfoResponse to
                        // its listener.
                        GetBillInfoResponse response = (GetBillInfoResponse) baseResponse;
                        if (response.isSuccess()) {
                            //填充信息
                            for (int i = 0; i < response.orders.size(); i++) {
                                for (OrderItemBean itemBean : response.orders.get(i).items) {
                                    DishBean dishBean = DishCache.getDishById(itemBean.dish_id);
                                    if (dishBean == null) continue;
                                    UnitPriceBean unitPriceBean = dishBean.getUnitById(itemBean.unit_id);
                                    // unit_type and member_price are copied only when the item's
                                    // unit_id is found on the dish; otherwise they keep the server
                                    // values.
                                    if (null != unitPriceBean) {
                                        itemBean.unit_type = unitPriceBean.type;
                                        itemBean.member_price = unitPriceBean.member_price;
                                    }

                                    // junit Assert throws AssertionFailedError when an item
                                    // carries more groups than its dish defines, which aborts the
                                    // callback before any cache write or emission.
                                    Assert.assertTrue(itemBean.groups.size() <= dishBean.groups.size());
                                    //保证做法有全套占位符
                                    for (int index = 0; index < dishBean.groups.size(); index++) {
                                        Group group = dishBean.groups.get(index);
                                        //查找是否有占位符
                                        boolean found = false;
                                        for (int idx = 0; idx < itemBean.groups.size(); idx++) {
                                            OrderGroup orderGroup = itemBean.groups.get(idx);
                                            if (group.group_id == orderGroup.group_id) {
                                                found = true;
                                                orderGroup.setGroup(group);
                                                // break stops at the first match, so if the item
                                                // repeats a group_id only its first copy gets linked
                                                // to the dish group.
                                                break;
                                            }
                                        }
                                        //没有占位符，说明后台没发过来，自己创建占位符
                                        if (!found) {
                                            OrderGroup orderGroup = new OrderGroup(group);
                                            itemBean.groups.add(orderGroup);
                                        }
                                    }
                                }
                            }
                            // Stamps the bill id on the table of every returned order and writes
                            // each table back to tableCache, so later table lookups can find the
                            // bill.
                            for (GetBillInfoResponse.Orders order : response.orders) {
                                TableBean tableBean = tableCache.getById(order.table.id);
                                tableBean.bill_id = response.billing_info.id;
                                tableCache.update(tableBean);
                            }
                            // Builds the cached bill from billing_info alone; its payments list is
                            // left as BillDetailsBean creates it until getPaymentList or payBill
                            // fills it.
                            BillDetailsBean billBean = new BillDetailsBean();
                            billBean.id = response.billing_info.id;
                            billBean.created_at = response.billing_info.created_at;
                            billBean.updated_at = response.billing_info.updated_at;
                            billBean.billing_info = response.billing_info;
                            billCache.addBill(billBean);

                            // The response is emitted only after all cache writes, so subscribers
                            // already see updated caches.
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            // A response with isSuccess false becomes a ResponseError carrying its
                            // result code and message; failures reported by the request itself
                            // arrive through onFail instead.
                            subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    @Override
    public Observable<GetPaymentListResponse> getPaymentList(final long billId) {
        return Observable.create(new Observable.OnSubscribe<GetPaymentListResponse>() {
            @Override
            public void call(Subscriber<? super GetPaymentListResponse> subscriber) {
                new GetPaymentListRequest(billId).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response baseResponse) {
                        GetPaymentListResponse response = (GetPaymentListResponse) baseResponse;
                        if (response.isSuccess()) {
                            // Reads the bill that getBillInfo placed in billCache. The payment
                            // list is replaced rather than merged, so payments missing from the
                            // server's list also disappear locally.
                            BillDetailsBean billDetailsBean = billCache.getBill(billId);
                            billDetailsBean.payments.clear();
                            billDetailsBean.payments.addAll(response.payment_details);
                            // Written back with save(billId) rather than update(bean), which the
                            // other methods use.
                            billCache.save(billId);

                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    @Override
    public Observable<PayBillSuccess> payBill(final long billId, final PaymentBean payment) {

        // Deferred like the other calls; the lambda only forwards the subscriber to doPayBill.
        return Observable.create(subscriber -> {
            doPayBill(billId, payment, subscriber);
        });

    }

    /**
     * Takes a raw Subscriber, so emitted values are untyped here; its only caller is payBill,
     * whose subscriber expects PayBillSuccess.
     */
    private void doPayBill(final long billId, final PaymentBean payment, Subscriber subscriber) {
        PayBillRequest request = new PayBillRequest(billId, payment);
        request.execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response baseResponse) {
                PayBillResponse response = (PayBillResponse) baseResponse;
                if (response.isSuccess()) {
                    // Mutates the caller's PaymentBean in place with the server-assigned id and
                    // timestamps, so the same object ends up in the cache and in the success
                    // result.
                    payment.id = response.id;
                    payment.created_at = response.created_at;
                    payment.updated_at = response.updated_at;

                    BillDetailsBean billDetailsBean = billCache.getBill(billId);
                    // Appended without a duplicate check; getPaymentList later replaces the whole
                    // list from the server.
                    billDetailsBean.payments.add(payment);
                    billDetailsBean.billing_info = response.billing_info;
                    // member is set on the new billing_info object. Because success.billing_info
                    // refers to that same object, the emitted result also carries the member.
                    if (null != response.member) {
                        billDetailsBean.billing_info.member = response.member;
                    }
                    billDetailsBean.updated_at = response.timestamp;
                    billCache.update(billDetailsBean);

                    PayBillSuccess success = new PayBillSuccess();
                    success.payment = payment;
                    success.billing_info = response.billing_info;
                    subscriber.onNext(success);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                }
            }

            @Override
            public void onFail(ResponseError error) {
                subscriber.onError(error);
            }
        });
    }

    @Override
    public Observable<RoundOffBillResponse> roundOffBill(final long billId, final boolean isRoundOff) {
        // Unlike the PostTask calls, this goes through dinnerApi. doOnNext applies the cache
        // update before downstream observers receive each response, and no isSuccess check is made
        // first.
        return dinnerApi.roundOffBill(new RoundOffBillRequest(billId, isRoundOff))
                .doOnNext(response -> {
                    applyRoundOff(billId, response);
                });
    }

    /**
     * Replaces the cached billing_info and timestamp with the server's recalculated values,
     * keeping the cached payments as they are.
     */
    private void applyRoundOff(final long billId, RoundOffBillResponse response) {
        BillDetailsBean billDetailsBean = billCache.getBill(billId);
        billDetailsBean.billing_info = response.billing_info;
        billDetailsBean.updated_at = response.timestamp;

        billCache.update(billDetailsBean);
    }

    @Override
    public Observable<BillDiscountResponse> billDiscount(final long billId, final float discountRate, @Nullable final AuthUserBean authUser) {
        return Observable.create(new Observable.OnSubscribe<BillDiscountResponse>() {
            @Override
            public void call(Subscriber<? super BillDiscountResponse> subscriber) {
                // authUser may be null; it is attached to the request before execute.
                new BillDiscountRequest(billId, discountRate).setAuthUser(authUser).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response baseResponse) {
                        BillDiscountResponse response = (BillDiscountResponse) baseResponse;
                        // The cache is updated only on success, but the response is emitted and
                        // completed in both cases, so subscribers must check isSuccess themselves.
                        if (response.isSuccess()) {
                            BillDetailsBean billDetailsBean = billCache.getBill(billId);
                            billDetailsBean.billing_info = response.billing_info;
                            billDetailsBean.updated_at = response.timestamp;
                            billCache.update(billDetailsBean);
                        }
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    @Override
    public Observable<BillDiscountPlanResponse> billDiscountPlan(final long billId, final int planId, @Nullable final AuthUserBean authUser) {
        return Observable.create(new Observable.OnSubscribe<BillDiscountPlanResponse>() {
            @Override
            public void call(Subscriber<? super BillDiscountPlanResponse> subscriber) {
                new BillDiscountPlanRequest(billId, planId).setAuthUser(authUser).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response baseResponse) {
                        BillDiscountPlanResponse response = (BillDiscountPlanResponse) baseResponse;
                        // Same rule as billDiscount: the cache is written only on success, and the
                        // response is emitted either way.
                        if (response.isSuccess()) {
                            BillDetailsBean billDetailsBean = billCache.getBill(billId);
                            billDetailsBean.billing_info = response.billing_info;
                            billDetailsBean.updated_at = response.timestamp;
                            billCache.update(billDetailsBean);
                        }
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    @Override
    public Observable<BillDiscountDishesResponse> discountDishes(final long billId, final List<BillDiscountDishesRequest.DishDiscountRateItem> items, @Nullable final AuthUserBean authUser) {
        return Observable.create(new Observable.OnSubscribe<BillDiscountDishesResponse>() {
            @Override
            public void call(Subscriber<? super BillDiscountDishesResponse> subscriber) {
                new BillDiscountDishesRequest(billId, items).setAuthUser(authUser).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response baseResponse) {
                        BillDiscountDishesResponse response = (BillDiscountDishesResponse) baseResponse;
                        // Same rule again: the per-dish discount result is cached only on success
                        // and always emitted.
                        if (response.isSuccess()) {
                            BillDetailsBean billDetailsBean = billCache.getBill(billId);
                            billDetailsBean.billing_info = response.billing_info;
                            billDetailsBean.updated_at = response.timestamp;
                            billCache.update(billDetailsBean);
                        }
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    @Override
    public Observable<MemberBillResponse> getMemberBill(final long billId, @Nullable final AuthUserBean authUser) {
        return Observable.create(new Observable.OnSubscribe<MemberBillResponse>() {
            @Override
            public void call(Subscriber<? super MemberBillResponse> subscriber) {
                new MemberBillRequest(billId).setAuthUser(authUser).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response baseResponse) {
                        MemberBillResponse response = (MemberBillResponse) baseResponse;
                        // Unlike the three discount calls, a failed response here is reported
                        // through onError and never emitted.
                        if (response.isSuccess()) {
                            BillDetailsBean billDetailsBean = billCache.getBill(billId);
                            billDetailsBean.billing_info = response.billing_info;
                            billDetailsBean.updated_at = response.timestamp;
                            billCache.update(billDetailsBean);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    @Override
    public Observable<RollBackPaymentResponse> rollBackPayment(final long billId, final long paymentId) {
        return Observable.create(new Observable.OnSubscribe<RollBackPaymentResponse>() {
            @Override
            public void call(Subscriber<? super RollBackPaymentResponse> subscriber) {
                new RollBackPaymentRequest(billId, paymentId).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response baseResponse) {
                        RollBackPaymentResponse response = (RollBackPaymentResponse) baseResponse;
                        if (response.isSuccess()) {
                            BillDetailsBean billDetailsBean = billCache.getBill(billId);
                            billDetailsBean.billing_info = response.billing_info;
                            // Removes the first cached payment whose id matches; break stops
                            // before the shifted index could skip an element. If nothing matches,
                            // the list is unchanged, but billing_info is still replaced.
                            for (int i = 0; i < billDetailsBean.payments.size(); i++) {
                                if (billDetailsBean.payments.get(i).id == paymentId) {
                                    billDetailsBean.payments.remove(i);
                                    break;
                                }
                            }
                            // The timestamp is set after the removal, so one update call writes
                            // both changes together.
                            billDetailsBean.updated_at = response.timestamp;
                            billCache.update(billDetailsBean);

                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    @Override
    public Observable<LockBillResponse> lockBill(final long billId, final long tableId, @Nullable final MergeTableInfo selectedTables) {
        // Same pattern as roundOffBill: doOnNext runs applyLockBill for each response before it
        // reaches subscribers.
        return dinnerApi.lockBill(new LockBillRequest(billId, tableId, selectedTables))
                .doOnNext(response -> {
                    applyLockBill(selectedTables, tableId, billId, response);
                });
    }

    /*package*/
    final void applyLockBill(@Nullable MergeTableInfo selectedTables, long tableId, long billId, LockBillResponse response) {
        List<TableBean> tables = new ArrayList<>();
        // Only whether selectedTables is null matters here. When it is set, the tables come from
        // tableCache.getMerged(tableId), not from selectedTables itself.
        if (selectedTables != null) {
            tables = tableCache.getMerged(tableId);
        } else {
            tables.add(tableCache.getById(tableId));
        }
        for (TableBean tableBean : tables) {
            // Each order gets the response timestamp, the same value written to the bill below.
            OrderDetailsBean orderDetails = orderCache.getOrder(tableBean.order_id);
            orderDetails.order_info.status = OrderInfoBean.STATUS_OUTSTANDING; // 锁单状态
            orderDetails.updated_at = response.timestamp;
            orderCache.update(orderDetails);
        }
        BillDetailsBean billBean = billCache.getBill(billId);
        billBean.billing_info = response.billing_info;
        billBean.updated_at = response.timestamp;
        billCache.update(billBean);
    }

    @Override
    public Observable<List<BusinessDocForHereItemBean>> getHereItems(long billId,
                                                                     long plateId,
                                                                     int index, int limit, String dishName) {
        // Emits one page of business doc items; no cache is read or written.
        return Observable.create(subscriber -> {
            fetchDinnerDocList(billId, plateId, index, limit, dishName, subscriber);
        });
    }

    /*package*/
    final void fetchDinnerDocList(long billId, long plateId, int index, int limit, String dishName, Subscriber subscriber) {
        // index, limit and dishName are passed through to the request unchanged.
        GetDinnerDocListRequest request = new GetDinnerDocListRequest(billId, plateId, index, limit, dishName);
        request.execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response baseResponse) {
                GetDinnerDocListResponse response = (GetDinnerDocListResponse) baseResponse;
                if (response.isSuccess()) {
                    // The list goes to subscribers as getBusinessDocList returns it.
                    subscriber.onNext(response.getBusinessDocList());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                }
            }

            @Override
            public void onFail(ResponseError error) {
                subscriber.onError(error);
            }
        });
    }

    @Override
    public Observable<BusinessDocDetailSuccess> getBusinessDocDetail(long billId) {
        return Observable.create(subscriber -> {
            fetchBusinessDocDetail(billId, subscriber);
        });
    }

    /**
     * Copies six fields of the response into a BusinessDocDetailSuccess; no cache is touched.
     */
    private void fetchBusinessDocDetail(long billId, Subscriber subscriber) {
        GetBusinessDocDetailRequest request = new GetBusinessDocDetailRequest(billId);
        request.execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response baseResponse) {
                GetBusinessDocDetailResponse response = (GetBusinessDocDetailResponse) baseResponse;
                if (response.isSuccess()) {
                    BusinessDocDetailSuccess item = new BusinessDocDetailSuccess();
                    item.customers = response.customers;
                    item.settled_by_user_name = response.settled_by_user_name;
                    item.manual_id = response.manual_id;
                    item.billing_info = response.billing_info;
                    item.orders = response.orders;
                    item.payment_details = response.payment_details;
                    subscriber.onNext(item);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                }
            }

            @Override
            public void onFail(ResponseError error) {
                subscriber.onError(error);
            }
        });
    }

    /**
     * {@inheritDoc}
     *
     * @param billId     : 账单ID
     * @param authUserBean : 执行此操作的授权用户
     */
    @Override
    public Observable<ReverseBillResponse> reverseBill(final long billId, @Nullable final AuthUserBean authUserBean) {
        // Returns the API observable as is, with no cache update for the reversed bill.
        return dinnerApi.reverseBill(new ReverseBillRequest(billId).setAuthUser(authUserBean));
    }
}
