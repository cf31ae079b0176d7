/*
 * Turns each dinner-order operation into an RxJava Observable that sends one server request,
 * applies a successful reply to the local table and order caches or to DishOrderOperations, and
 * then emits a result. Most methods wrap a PostTask request in Observable.create, so a fresh
 * request goes out on every subscription, and the listener's onSuccess and onFail choose between
 * onNext plus onCompleted and onError. The return, tea and dishset methods instead chain onto
 * Observables from the injected IDinner API and do the local update in map or doOnNext. Present,
 * cancel-present and transfer hand subscription to small OnSubscribe classes that call back into
 * the package-private do* methods here. Many local updates are wrapped in JUnit assertions, which
 * throw instead of emitting when a check fails.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.order.CancelPresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.OrderDetailsSuccess;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.order.PresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.ReturnDishSuccess;
import com.dortevel.menu.bean.business.dinner.order.TransferDishSuccess;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.DishOrderOperations;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.dinner.ChangeDishsetRequest;
import com.dortevel.menu.model.cloud.dinner.ChangeDishsetResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnDishRequest;
import com.dortevel.menu.model.cloud.dinner.ReturnDishResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnOrderRequest;
import com.dortevel.menu.model.cloud.dinner.ReturnOrderResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnTeaRequest;
import com.dortevel.menu.model.cloud.dinner.ReturnTeaResponse;
import com.dortevel.menu.model.cloud.dinner.order.CancelPresentRequest;
import com.dortevel.menu.model.cloud.dinner.order.CancelPresentResponse;
import com.dortevel.menu.model.cloud.dinner.order.ConfirmWeightRequest;
import com.dortevel.menu.model.cloud.dinner.order.ConfirmWeightResponse;
import com.dortevel.menu.model.cloud.dinner.order.GetOrderDetailsRequest;
import com.dortevel.menu.model.cloud.dinner.order.GetOrderDetailsResponse;
import com.dortevel.menu.model.cloud.dinner.order.LockOrderRequest;
import com.dortevel.menu.model.cloud.dinner.order.LockOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.PresentDishRequest;
import com.dortevel.menu.model.cloud.dinner.order.PresentDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoResponse;
import com.dortevel.menu.model.cloud.dinner.order.ServingDishRequest;
import com.dortevel.menu.model.cloud.dinner.order.ServingDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.ServingOrderRequest;
import com.dortevel.menu.model.cloud.dinner.order.ServingOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.TransferDishRequest;
import com.dortevel.menu.model.cloud.dinner.order.TransferDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.UnlockOrderRequest;
import com.dortevel.menu.model.cloud.dinner.order.UnlockOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.UrgeDishRequest;
import com.dortevel.menu.model.cloud.dinner.order.UrgeDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.UrgeOrderRequest;
import com.dortevel.menu.model.cloud.dinner.order.UrgeOrderResponse;
import com.dortevel.menu.model.cloud.function.GetSoldOutDishListRequest;
import com.dortevel.menu.model.cloud.function.GetSoldOutDishListResponse;
import com.dortevel.menu.model.cloud.retrofit2.api.IDinner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 正餐订单服务
 */
public class DinnerOrderService extends BaseOrderPresenter implements OrderApi {
    
    /**
     * Table cache used by getOrderDetails, sendOrderInfo, doTransferDish and unlockOrder. Entries
     * fetched with getById are changed in place and then written back through update.
     */
    private final TableRepository tableCache;

    /**
     * Order details cache keyed by order id. getOrderDetails adds entries, and later operations
     * read them with getOrder and write them back with update. sendOrderInfo and doTransferDish
     * require the order to be cached already, while unlockOrder skips tables whose order is
     * absent.
     */
    private final OrderDetailsCache orderCache;

    /**
     * Applies successful server operations to local order state. presentDish, cancelPresentDish
     * and returnDish return the object to emit. Every other method called on it here returns a
     * boolean that the caller asserts to be true.
     */
    private final DishOrderOperations orderStateUpdater;
    
    /**
     * API whose methods already return Observables. Only returnDish, returnOrder, returnTea and
     * changeDishset use it, adding their local update on top of its stream.
     */
    private final IDinner api;

    /**
     * All four collaborators come from the injector and are stored unchanged. No request is sent
     * here; requests go out only when a returned Observable is subscribed.
     */
    @Inject
    public DinnerOrderService(IDinner api, final TableRepository tableCache, final OrderDetailsCache orderCache, final DishOrderOperations orderStateUpdater) {
        this.api = api;
        this.tableCache = tableCache;
        this.orderCache = orderCache;
        this.orderStateUpdater = orderStateUpdater;
    }
    
    /**
     * 获取订单详情
     */
    @Override
    public Observable<OrderDetailsSuccess> getOrderDetails(final long orderId) {
        // Observable.create defers the work, so nothing is sent until subscription, and each
        // subscription sends its own GetOrderDetailsRequest.
        return Observable.create(new Observable.OnSubscribe<OrderDetailsSuccess>() {
            @Override
            public void call(final Subscriber<? super OrderDetailsSuccess> subscriber) {
                new GetOrderDetailsRequest(orderId).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        // The listener receives the base Response type, so the reply is cast to
                        // the concrete response class that matches the request.
                        GetOrderDetailsResponse response = (GetOrderDetailsResponse) result;
                        if (response.isSuccess()) {
                            // 创建订单信息
                            OrderDetailsBean orderDetails = new OrderDetailsBean();
                            // A new OrderDetailsBean is built entirely from this reply rather than
                            // patched onto a cached one.
                            orderDetails.id = response.id;
                            orderDetails.created_at = response.created_at;
                            orderDetails.updated_at = response.updated_at;
                            orderDetails.setRemark(response.remark);
                            orderDetails.order_info = response.order_info;
                            orderDetails.setItems(response.items);

                            // 更新订单缓存和桌台缓存
                            TableBean order = tableCache.getById(orderId);
                            // The entry returned by getById(orderId) must exist. Its remark,
                            // customer count, capacity, order id and order info are then
                            // overwritten from the reply.
                            order.remark = response.table_remark;
                            order.customer_count = response.customer_count;
                            order.capacity = response.table_capacity;
                            order.order_id = response.id;
                            // This assigns the same OrderInfoBean reference the order details
                            // hold, so the table and the order share one instance until either
                            // field is reassigned.
                            order.order_info = orderDetails.order_info;

                            // Both caches are written before anything is emitted, so a subscriber
                            // reacting to onNext already finds the new data in the caches.
                            tableCache.update(order);
                            orderCache.addOrder(orderDetails);

                            OrderDetailsSuccess orderDetailsSuccess = new OrderDetailsSuccess();
                            orderDetailsSuccess.result_code = response.resultCode;
                            orderDetailsSuccess.timestamp = response.timestamp;
                            // 拷贝缓存中订单信息
                            orderDetailsSuccess.order_details = orderDetails.clone();
                            // Subscribers receive clone() results, not the cached instances, so
                            // assigning fields on the emitted top-level objects does not write
                            // into the caches.
                            orderDetailsSuccess.table = order.clone();
                            subscriber.onNext(orderDetailsSuccess);
                            subscriber.onCompleted();
                        } else {
                            // ResultCode=1031: No Order Detail
                            if (response.resultCode == 1031) {
                                // Result code 1031 is not treated as an error. The subscriber gets
                                // a normal onNext whose order_details and table are both null, and
                                // the caches are left untouched, so callers must null-check both
                                // before use.
                                OrderDetailsSuccess orderDetailsSuccess = new OrderDetailsSuccess();
                                orderDetailsSuccess.result_code = response.resultCode;
                                orderDetailsSuccess.timestamp = response.timestamp;
                                orderDetailsSuccess.order_details = null;
                                orderDetailsSuccess.table = null;
                                subscriber.onNext(orderDetailsSuccess);
                                subscriber.onCompleted();
                            } else {
                                // Every other unsuccessful code becomes a ResponseError carrying
                                // the server's result code and message.
                                subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                            }
                        }
                    }
                    @Override
                    public void onFail(ResponseError error) {
                        // Failures reported by PostTask are passed to the subscriber unchanged,
                        // and no cache is touched.
                        subscriber.onError(error);
                    }
                });
            }
        });
    }
    
    /**
     * 获取估清菜品列表
     */
    @Override
    public Observable<GetSoldOutDishListResponse> getSoldOutDishList() {
        return Observable.create(new Observable.OnSubscribe<GetSoldOutDishListResponse>() {
            @Override
            public void call(final Subscriber<? super GetSoldOutDishListResponse> subscriber) {
                // Asks for the sold-out list with the fixed arguments 1000 and 0. The reply is
                // emitted without checking isSuccess, so an unsuccessful result code still arrives
                // through onNext and the caller must inspect it.
                new GetSoldOutDishListRequest(1000, 0).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response response) {
                        subscriber.onNext((GetSoldOutDishListResponse) response);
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
    
    /**
     * 发送订单信息
     */
    @Override
    public Observable<SendOrderInfoResponse> sendOrderInfo(final SendOrderInfoRequest request) {
        return Observable.create(new Observable.OnSubscribe<SendOrderInfoResponse>() {
            @Override
            public void call(final Subscriber<? super SendOrderInfoResponse> subscriber) {
                // The request object comes from the caller, and that same instance is executed on
                // every subscription.
                request.execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        SendOrderInfoResponse response = (SendOrderInfoResponse) result;
                        if (response.isSuccess()) {
                            // The table is found by response.table_id and its order by
                            // table.order_id. The assertion requires the cached table's order id
                            // to equal the reply's id; a mismatch throws AssertionFailedError
                            // before any cache is changed or anything is emitted.
                            TableBean table = tableCache.getById(response.table_id);
                            Assert.assertEquals(table.order_id, response.id);
                            OrderDetailsBean orderDetails = orderCache.getOrder(table.order_id);
                            orderDetails.created_at = response.created_at;
                            orderDetails.updated_at = response.updated_at;
                            orderDetails.setRemark(response.remark);
                            // Returned items are added to the cached order through addDishOnline,
                            // whereas getOrderDetails replaces the whole list with setItems.
                            orderDetails.addDishOnline(response.items);
                            // update order info
                            orderDetails.order_info = response.order_info;
                            // update table order info
                            table.order_info = orderDetails.order_info;

                            // Caches are written back only for a successful reply.
                            tableCache.update(table);
                            orderCache.update(orderDetails);
                        }
                        // onNext fires for successful and unsuccessful replies alike, so an
                        // unsuccessful result code reaches the subscriber as data rather than
                        // through onError.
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
    
    /**
     * 称重确认
     *
     * @param orderId       订单ID
     * @param orderItem     确认项
     */
    @Override
    public Observable<ConfirmWeightResponse> confirmWeight(final long orderId, final OrderItemBean orderItem) {
        return Observable.create(new Observable.OnSubscribe<ConfirmWeightResponse>() {
            @Override
            public void call(final Subscriber<? super ConfirmWeightResponse> subscriber) {
                new ConfirmWeightRequest(orderId, orderItem).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        ConfirmWeightResponse response = (ConfirmWeightResponse) result;
                        if (response.isSuccess()) {
                            // A successful confirmation is applied locally through
                            // orderStateUpdater.cancelOrderItem with the server's timestamp. If
                            // that returns false, the assertion throws and this callback reaches
                            // neither onNext nor onCompleted.
                            Assert.assertTrue(orderStateUpdater.cancelOrderItem(orderId, orderItem, response.timestamp));
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            // For an unsuccessful reply the local state is left as it was, and
                            // only the error is emitted.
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
    
    /**
     * 上菜
     *
     * @param orderId       订单ID
     * @param orderItem     菜品项
     * @param pkgDish       套餐信息，可为null
     */
    @Override
    public Observable<ServingDishResponse> servingDish(final long orderId, final OrderItemBean orderItem, @Nullable final OrderPkgDish pkgDish) {
        return Observable.create(new Observable.OnSubscribe<ServingDishResponse>() {
            @Override
            public void call(final Subscriber<? super ServingDishResponse> subscriber) {
                new ServingDishRequest(orderId, orderItem, pkgDish).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        ServingDishResponse response = (ServingDishResponse) result;
                        if (response.isSuccess()) {
                            // pkgDish may be null and is passed unchanged both to the request and
                            // to cancelPkgDish, so both must handle a dish that is not part of a
                            // package.
                            Assert.assertTrue(orderStateUpdater.cancelPkgDish(orderId, orderItem, pkgDish, response.timestamp));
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
    
    /**
     * 全部上菜
     *
     * @param orderId 订单ID
     */
    @Override
    public Observable<ServingOrderResponse> servingOrder(final long orderId) {
        return Observable.create(new Observable.OnSubscribe<ServingOrderResponse>() {
            @Override
            public void call(final Subscriber<? super ServingOrderResponse> subscriber) {
                new ServingOrderRequest(orderId).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        ServingOrderResponse response = (ServingOrderResponse) result;
                        if (response.isSuccess()) {
                            // Every item of the order is updated in one local call,
                            // cancelOrderItems, with the server's timestamp. A false result throws
                            // before onNext.
                            Assert.assertTrue(orderStateUpdater.cancelOrderItems(orderId, response.timestamp));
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
    
    /**
     * 催菜
     *
     * @param orderId    订单ID
     * @param orderItem  菜品项
     * @param pkgDish    套餐信息，可为null
     */
    @Override
    public Observable<UrgeDishResponse> urgeDish(final long orderId, final OrderItemBean orderItem, @Nullable final OrderPkgDish pkgDish) {
        return Observable.create(new Observable.OnSubscribe<UrgeDishResponse>() {
            @Override
            public void call(final Subscriber<? super UrgeDishResponse> subscriber) {
                new UrgeDishRequest(orderId, orderItem, pkgDish).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        UrgeDishResponse response = (UrgeDishResponse) result;
                        if (response.isSuccess()) {
                            // Urging is mirrored locally through returnPkgDish with the same
                            // nullable pkgDish that went into the request, guarded by the same
                            // assertion.
                            Assert.assertTrue(orderStateUpdater.returnPkgDish(orderId, orderItem, pkgDish, response.timestamp));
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
    
    /**
     * 催全部菜品
     *
     * @param orderId 订单ID
     */
    @Override
    public Observable<UrgeOrderResponse> urgeOrder(final long orderId) {
        return Observable.create(new Observable.OnSubscribe<UrgeOrderResponse>() {
            @Override
            public void call(final Subscriber<? super UrgeOrderResponse> subscriber) {
                new UrgeOrderRequest(orderId).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        UrgeOrderResponse response = (UrgeOrderResponse) result;
                        if (response.isSuccess()) {
                            // The local update for urging the whole order is restoreOrderItems
                            // with the server's timestamp. A false result stops the callback
                            // before anything is emitted.
                            Assert.assertTrue(orderStateUpdater.restoreOrderItems(orderId, response.timestamp));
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
    
    /**
     * 赠送
     *
     * @param orderId       订单ID
     * @param orderItemId   赠菜项ID
     * @param amount        赠送数量（金额）
     * @param authUser      授权信息
     */
    @Override
    public Observable<PresentDishSuccess> presentDish(long orderId, long orderItemId, String reason, float amount, @Nullable String garnish, @Nullable AuthUserBean authUser) {
        // Subscription is handled by PresentDishAction, which calls doPresentDish with the
        // subscriber. Arguments keep their positions, so orderItemId passes through
        // PresentDishAction's tableId field and garnish through its remark field.
        return Observable.create(PresentDishAction.create(this, orderId, orderItemId, reason, amount, garnish, authUser));
    }
    // PresentDishAction调用
    final void doPresentDish(final long orderId, final long orderItemId, final String reason, final float amount, @Nullable final String garnish, @Nullable final AuthUserBean authUser,
                             final Subscriber subscriber) {
        // The reason argument goes to the request constructor, while garnish is attached through
        // setReason. authUser may be null, and a new request is built for every subscription.
        new PresentDishRequest(orderId, orderItemId, reason, amount).setReason(garnish).setAuthUser(authUser).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response result) {
                PresentDishResponse response = (PresentDishResponse) result;
                if (response.isSuccess()) {
                    // On success, orderStateUpdater.presentDish performs the local update and
                    // builds the object to emit. That object is not asserted, so whatever it
                    // returns is passed to onNext.
                    PresentDishSuccess presentDishSuccess =
                            orderStateUpdater.presentDish(orderId, orderItemId, amount, garnish, response.timestamp);
                    subscriber.onNext(presentDishSuccess);
                    subscriber.onCompleted();
                } else {
                    // 406027：只返回剩余数量
                    if (response.resultCode == 406027) {
                        // Result code 406027 is emitted as an ordinary onNext followed by
                        // onCompleted, carrying only remain_amount from the reply and making no
                        // local update, so the subscriber must tell it apart from a real success
                        // by its contents.
                        PresentDishSuccess presentDishSuccess = new PresentDishSuccess();
                        presentDishSuccess.remain_amount = response.remain_amount;
                        subscriber.onNext(presentDishSuccess);
                        subscriber.onCompleted();
                    } else {
                        // Any other unsuccessful code ends the stream with a ResponseError holding
                        // the server's code and message.
                        subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                    }
                }
            }
            @Override
            public void onFail(ResponseError error) {
                subscriber.onError(error);
            }
        });
    }

    /**
     * 撤销赠送菜品
     *
     * @param orderId       订单ID
     * @param orderItemId   赠菜项ID
     * @param reason        撤销赠送原因
     */
    @Override
    public Observable<CancelPresentDishSuccess> cancelPresentDish(long orderId, long orderItemId, String reason) {
        // orderItemId is stored in CancelPresentDishAction's tableId slot and comes back unchanged
        // as orderItemId in doCancelPresentDish.
        return Observable.create(CancelPresentDishAction.create(this, orderId, orderItemId, reason));
    }
    // CancelPresentDishAction调用
    void doCancelPresentDish(final long orderId, final long orderItemId, final String reason, final Subscriber subscriber) {
        // The Subscriber parameter is raw, so onNext accepts whatever
        // orderStateUpdater.cancelPresentDish returns, without a compile-time type check.
        new CancelPresentRequest(orderId, orderItemId, reason).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response result) {
                CancelPresentResponse response = (CancelPresentResponse) result;
                if (response.isSuccess()) {
                    CancelPresentDishSuccess cancelPresentDishSuccess =
                            orderStateUpdater.cancelPresentDish(orderId, orderItemId, response.timestamp);
                    // A null result from cancelPresentDish fails the assertion, so onNext is never
                    // called with null on this path.
                    Assert.assertTrue(cancelPresentDishSuccess != null);
                    subscriber.onNext(cancelPresentDishSuccess);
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
     * 单品退单
     *
     * @param orderId       订单ID
     * @param orderItemId   退单项ID
     * @param amount        退单数量（金额）
     * @param reason        退单原因
     * @param authUser      授权信息
     */
    @Override
    public Observable<ReturnDishSuccess> returnDish(final long orderId, final long orderItemId, final float amount, @NonNull final String reason, @Nullable AuthUserBean authUser) {
        // Each reply emitted by the API Observable is mapped to the result of
        // orderStateUpdater.returnDish. The local update therefore runs once per emitted reply,
        // and an exception thrown inside map is delivered to the subscriber through onError.
        return api.returnDish(new ReturnDishRequest(orderId, orderItemId, amount, reason).setAuthUser(authUser)).map(new Func1<ReturnDishResponse, ReturnDishSuccess>() {
            @Override
            public ReturnDishSuccess call(ReturnDishResponse response) {
                return orderStateUpdater.returnDish(orderId, orderItemId, amount, reason, response.timestamp);
            }
        });
    }
    
    /**
     * 整单退单
     *
     * @param orderId   订单ID
     * @param reason    退单原因
     * @param authUser  授权信息
     */
    @Override
    public Observable<ReturnOrderResponse> returnOrder(final long orderId, @NonNull final String reason, @Nullable AuthUserBean authUser) {
        // doOnNext applies the local cancellation and then passes the response on unchanged. If
        // cancelOrderByReason returns false, the AssertionFailedError thrown inside doOnNext is
        // delivered as onError instead of the response.
        return api.returnOrder(new ReturnOrderRequest(orderId, reason).setAuthUser(authUser)).doOnNext(new Action1<ReturnOrderResponse>() {
            @Override
            public void call(ReturnOrderResponse response) {
                Assert.assertTrue(orderStateUpdater.cancelOrderByReason(orderId, reason, response.timestamp));
            }
        });
    }
    
    /**
     * 退还茶位费
     *
     * @param orderId   订单ID
     * @param tea       要退还的茶位费项
     */
    @Override
    public Observable<ReturnTeaResponse> returnTea(final long orderId, final List<OrderItemBean> tea) {
        // The same tea list reference is sent to the server and later given to
        // cancelOrderItemList, so the items cancelled locally are the ones in that list when the
        // reply arrives.
        return api.returnTea(new ReturnTeaRequest(orderId, tea)).doOnNext(new Action1<ReturnTeaResponse>() {
            @Override
            public void call(ReturnTeaResponse response) {
                Assert.assertTrue(orderStateUpdater.cancelOrderItemList(orderId, tea, response.timestamp));
            }
        });
    }
    
    /**
     * 更换套餐
     *
     * @param orderId       订单ID
     * @param changeDishset 更换项
     */
    @Override
    public Observable<ChangeDishsetResponse> changeDishset(final long orderId, final OrderItemBean changeDishset) {
        // The local step is a DishsetChangeAction built once per call from this service, the order
        // id and the changed item, and used as the doOnNext action.
        return api.changeDishset(new ChangeDishsetRequest(orderId, changeDishset)).doOnNext(DishsetChangeAction.create(this, orderId, changeDishset));
    }
    // DishsetChangeAction调用
    void applyDishsetChange(long orderId, OrderItemBean changeDishset, ChangeDishsetResponse response) {
        // A false result from returnOrderItem throws AssertionFailedError back to the calling
        // action instead of returning normally.
        Assert.assertTrue(orderStateUpdater.returnOrderItem(orderId, changeDishset, response.timestamp));
    }
    
    /**
     * 转菜
     *
     * @param sourceTableId 源桌台ID
     * @param targetTableId 目标桌台ID
     * @param items         转菜菜品项
     */
    @Override
    public Observable<TransferDishSuccess> transferDish(long sourceTableId, long targetTableId, List<TransferDishRequest.TransferItem> items) {
        // OrderItemsSubscribe calls doTransferDish with the subscriber, and the typed item list
        // reaches it as a raw List.
        return Observable.create(OrderItemsSubscribe.create(this, sourceTableId, targetTableId, items));
    }
    // OrderItemsSubscribe调用
    void doTransferDish(final long sourceTableId, final long targetTableId, final List items, final Subscriber subscriber) {
        // The source and target ids are table ids, not order ids; each table's cached order id is
        // used to find its order details.
        new TransferDishRequest(sourceTableId, targetTableId, items).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response result) {
                TransferDishResponse response = (TransferDishResponse) result;
                if (response.isSuccess()) {
                    // Both tables must be present in the cache, and each table's order_info is
                    // replaced with the matching summary from the reply.
                    TableBean srcTable = tableCache.getById(sourceTableId);
                    TableBean targetTable = tableCache.getById(targetTableId);
                    srcTable.order_info = response.source_order_info;
                    targetTable.order_info = response.target_order_info;

                    // The source order must be cached because it is used directly. The target
                    // lookup is overwritten a few lines below.
                    OrderDetailsBean srcOrderDetails = orderCache.getOrder(srcTable.order_id);
                    OrderDetailsBean targetOrderDetails = orderCache.getOrder(targetTable.order_id);

                    // Each transferred item is subtracted from the source order by id and
                    // quantity; for example, an item with id 5 and qty 2 becomes subDishOnline(5,
                    // 2). The cast is unchecked, so the list must contain only TransferItem
                    // objects.
                    for (TransferDishRequest.TransferItem item : (List<TransferDishRequest.TransferItem>)items) {
                        srcOrderDetails.subDishOnline(item.id, item.qty);
                    }

                    srcOrderDetails.order_info = response.source_order_info;
                    // The target order is not patched locally. The order details returned by the
                    // server take the variable's place, and that returned object is timestamped
                    // and cached.
                    targetOrderDetails = response.target_order_details;

                    // Tables are written back without a timestamp, while both orders get the
                    // reply's timestamp as updated_at before being cached.
                    tableCache.update(srcTable);
                    tableCache.update(targetTable);
                    srcOrderDetails.updated_at = response.timestamp;
                    targetOrderDetails.updated_at = response.timestamp;
                    orderCache.update(srcOrderDetails);
                    orderCache.update(targetOrderDetails);

                    TransferDishSuccess transferDishSuccess = new TransferDishSuccess();
                    // Clones are emitted so that subscribers do not receive the objects just
                    // stored in the order cache.
                    transferDishSuccess.src_order_details = srcOrderDetails.clone();
                    transferDishSuccess.des_order_details = targetOrderDetails.clone();

                    subscriber.onNext(transferDishSuccess);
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
     * 锁桌
     *
     * @param orderId       订单ID
     * @param tableId       桌台ID
     */
    @Override
    public Observable<LockOrderResponse> lockOrder(final long orderId, final long tableId, @Nullable final MergeTableInfo mergeTableState) {
        return Observable.create(new Observable.OnSubscribe<LockOrderResponse>() {
            @Override
            public void call(final Subscriber<? super LockOrderResponse> subscriber) {
                new LockOrderRequest(orderId, tableId, mergeTableState).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        LockOrderResponse response = (LockOrderResponse) result;
                        if (response.isSuccess()) {
                            // mergeTableState may be null and goes unchanged to both the request
                            // and mergeTable. The local merge must report true, or the assertion
                            // throws before onNext.
                            Assert.assertTrue(orderStateUpdater.mergeTable(orderId, tableId, mergeTableState, response.timestamp));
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
    
    /**
     * 解锁桌台
     *
     * @param orderId       订单ID
     * @param tableId       桌台ID
     */
    @Override
    public Observable<UnlockOrderResponse> unlockOrder(final long orderId, final long tableId, @Nullable final MergeTableInfo mergeTableState) {
        return Observable.create(new Observable.OnSubscribe<UnlockOrderResponse>() {
            @Override
            public void call(final Subscriber<? super UnlockOrderResponse> subscriber) {
                new UnlockOrderRequest(orderId, tableId, mergeTableState).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response result) {
                        UnlockOrderResponse response = (UnlockOrderResponse) result;
                        if (response.isSuccess()) {
                            // The list starts empty. The merged branch replaces it with the list
                            // from the cache, so add below runs only in the single-table case.
                            List<TableBean> needUnlockTables = new ArrayList<>();

                            // A non-null merged_table_id means every table the cache lists under
                            // that id is unlocked; otherwise only the table named by
                            // response.table_id is. For example, a merged group of three tables
                            // gives three table updates and up to three order updates.
                            if (response.merged_table_id != null) {
                                // 解锁合并桌
                                needUnlockTables = tableCache.getByMergedId(response.merged_table_id);
                            } else {
                                // 解锁单个桌台
                                needUnlockTables.add(tableCache.getById(response.table_id));
                            }

                            for (TableBean table : needUnlockTables) {
                                // Each table's order_info must be non-null. Its status is set to
                                // STATUS_UNPAID and the table is written back before its order is
                                // looked up.
                                table.order_info.status = OrderInfoBean.STATUS_UNPAID;
                                tableCache.update(table);

                                OrderDetailsBean orderDetails = orderCache.getOrder(table.order_id);
                                // Order details are optional here. A table whose order is not
                                // cached has only its table entry changed.
                                if (orderDetails != null) {
                                    orderDetails.order_info.status = OrderInfoBean.STATUS_UNPAID;
                                    // Only orders found in the cache get the reply's timestamp as
                                    // updated_at.
                                    orderDetails.updated_at = response.timestamp;
                                    orderCache.update(orderDetails);
                                }
                            }

                            // The response is emitted after every affected table and order has
                            // been written back.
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
}
