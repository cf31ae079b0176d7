/*
 * Answers the order API from the table repository, the order details cache and the dish-order
 * model. Most public methods only wrap a small package-private action class in Observable.create,
 * so nothing happens until subscription. The action then calls back into the matching do-method
 * here, which stamps System.currentTimeMillis, applies the change, emits one response and
 * completes. Failures take two forms: a false or null result from the model trips a junit Assert,
 * while refused cases go to onError as a ResponseError with code 0 or as
 * offlineUnsupportedError(). Subscribing to the same Observable twice repeats the change.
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
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.model.DishOrderOperations;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.dinner.ChangeDishsetResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnOrderResponse;
import com.dortevel.menu.model.cloud.dinner.ReturnTeaResponse;
import com.dortevel.menu.model.cloud.dinner.order.ConfirmWeightResponse;
import com.dortevel.menu.model.cloud.dinner.order.LockOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoResponse;
import com.dortevel.menu.model.cloud.dinner.order.ServingDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.ServingOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.TransferDishRequest;
import com.dortevel.menu.model.cloud.dinner.order.UnlockOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.UrgeDishResponse;
import com.dortevel.menu.model.cloud.dinner.order.UrgeOrderResponse;
import com.dortevel.menu.model.cloud.function.GetSoldOutDishListResponse;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscriber;

/**
 * offlineUnsupportedError() comes from BaseOrderPresenter. The do-methods are package-private so
 * the action classes in this package can call back into them.
 */
public class OrderService extends BaseOrderPresenter implements OrderApi {

    /**
     * Holds order details; sendOrderInfo, doUnlockOrder and the model-backed calls read it, and
     * the first two write changed orders back.
     */
    private final OrderDetailsCache orderCache;

    /**
     * Tables looked up by id; update() stores a table after its order_info has been replaced.
     */
    private final TableRepository tableCache;

    /**
     * Performs the item-level changes (cancel, return, present, transfer, merge); its boolean or
     * null results decide whether a handler succeeds.
     */
    private final DishOrderOperations orderModel;

    /**
     * Injected. Adds no state of its own beyond these three collaborators.
     */
    @javax.inject.Inject
    public OrderService(TableRepository tableCache, OrderDetailsCache orderCache, DishOrderOperations orderModel) {
        this.orderCache = orderCache;
        this.tableCache = tableCache;
        this.orderModel = orderModel;
    }

    /**
     * Resolves the table first, then its order through table.order_id, and answers with clone() of
     * both plus the current time.
     */
    @Override
    public Observable<OrderDetailsSuccess> getOrderDetails(final long tableId) {
        return Observable.create(new Observable.OnSubscribe<OrderDetailsSuccess>() {
            @Override
            public void call(Subscriber<? super OrderDetailsSuccess> subscriber) {
                TableBean table = tableCache.getById(tableId);
                OrderDetailsBean order = orderCache.getOrder(table.order_id);
                OrderDetailsSuccess response = new OrderDetailsSuccess();
                response.timestamp = System.currentTimeMillis();
                response.order_details = order.clone();
                response.table = table.clone();
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<GetSoldOutDishListResponse> getSoldOutDishList() {
        return Observable.create(new Observable.OnSubscribe<GetSoldOutDishListResponse>() {
            @Override
            public void call(Subscriber<? super GetSoldOutDishListResponse> subscriber) {
                GetSoldOutDishListResponse response = new GetSoldOutDishListResponse();
                // No lookup is made: the response only carries resultCode 1, with nothing else
                // set.
                response.resultCode = 1;
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Runs inline in an anonymous OnSubscribe instead of an action class, but still only when
     * subscribed.
     */
    @Override
    public Observable<SendOrderInfoResponse> sendOrderInfo(final SendOrderInfoRequest request) {
        return Observable.create(new Observable.OnSubscribe<SendOrderInfoResponse>() {
            @Override
            public void call(Subscriber<? super SendOrderInfoResponse> subscriber) {
                // Only TableType.SINGLE is handled; any other tableType is refused through onError
                // before any cache is touched.
                if (request.tableType == TableType.SINGLE) {
                    long time = System.currentTimeMillis();
                    TableBean table = tableCache.getById(request.table_id);
                    OrderDetailsBean order = orderCache.getOrder(table.order_id);
                    // The table must already have an order in the cache; sending to a table
                    // without one fails this assertion and nothing is emitted.
                    Assert.assertTrue(order != null);
                    order.updated_at = time;
                    order.setRemark(request.remark);
                    // Each item is stamped with its dish's updated_at from DishCache before
                    // addDishOffline adds them, so the stored items carry the dish timestamp
                    // current at ordering time.
                    for (OrderItemBean item : request.items) {
                        item.dish_updated_at = DishCache.getDishById(item.dish_id).updated_at;
                    }
                    // Items are added first, then the order is stored back and its order_info
                    // mirrored onto the table, so both caches hold the updated info.
                    order.addDishOffline(request.items);
                    orderCache.addOrder(order);
                    table.order_info = order.order_info;
                    tableCache.update(table);
                    SendOrderInfoResponse response = new SendOrderInfoResponse();
                    response.resultCode = 1;
                    response.id = order.id;
                    response.created_at = order.created_at;
                    response.updated_at = order.updated_at;
                    response.table_id = table.id;
                    response.remark = order.getRemark();
                    // A new list holding all of the order's items after the addition, not just the
                    // request items: two items already ordered plus one sent gives three.
                    response.items = new ArrayList<>();
                    response.items.addAll(order.getItems());
                    response.order_info = order.order_info;
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } else {
                    // Tables of any other type get offlineUnsupportedError() and no state changes.
                    subscriber.onError(offlineUnsupportedError());
                }
            }
        });
    }

    /**
     * Each subscription runs doConfirmWeight with tableId through ConfirmWeightAction.
     */
    @Override
    public Observable<ConfirmWeightResponse> confirmWeight(long tableId, OrderItemBean item) {
        return Observable.create(ConfirmWeightAction.create(this, tableId, item));
    }

    /**
     * Asks the model to cancel the item (asserted to succeed), then reads the order so the
     * response carries its order_info after the change.
     */
    void doConfirmWeight(long tableId, OrderItemBean item, Subscriber subscriber) {
        long time = System.currentTimeMillis();
        Assert.assertTrue(orderModel.cancelOrderItem(tableId, item, time));
        OrderDetailsBean order = orderCache.getOrder(tableId);
        ConfirmWeightResponse response = new ConfirmWeightResponse();
        response.resultCode = 1;
        response.order_info = order.order_info;
        subscriber.onNext(response);
        subscriber.onCompleted();
    }

    @Override
    public Observable<ServingDishResponse> servingDish(long tableId, OrderItemBean item, @Nullable OrderPkgDish dish) {
        return Observable.create(ServingDishAction.create(this, tableId, item, dish));
    }

    /**
     * A false result from cancelPkgDish is reported to the subscriber as a ResponseError with code
     * 0, not as a failed assertion. dish may be null and is forwarded as is.
     */
    final void doServingDish(long tableId, OrderItemBean item, @Nullable OrderPkgDish dish, Subscriber subscriber) {
        long time = System.currentTimeMillis();
        if (orderModel.cancelPkgDish(tableId, item, dish, time)) {
            ServingDishResponse response = new ServingDishResponse();
            response.resultCode = 1;
            subscriber.onNext(response);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new ResponseError(0, "不做重复叫起"));
        }
    }

    @Override
    public Observable<ServingOrderResponse> servingOrder(long tableId) {
        return Observable.create(ServingOrderAction.create(this, tableId));
    }

    /**
     * Whole-table form of doServingDish: cancelOrderItems returning true gives resultCode 1, and
     * false gives a ResponseError with code 0.
     */
    void doServingOrder(long tableId, Subscriber subscriber) {
        long time = System.currentTimeMillis();
        if (orderModel.cancelOrderItems(tableId, time)) {
            ServingOrderResponse response = new ServingOrderResponse();
            response.resultCode = 1;
            subscriber.onNext(response);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new ResponseError(0, "不做重复叫起"));
        }
    }

    @Override
    public Observable<UrgeDishResponse> urgeDish(long tableId, OrderItemBean item, @Nullable OrderPkgDish dish) {
        return Observable.create(UrgeDishAction.create(this, tableId, item, dish));
    }

    /**
     * Urging a dish goes through returnPkgDish. A false result becomes a ResponseError with code 0
     * on onError rather than an assertion failure.
     */
    void doUrgeDish(long tableId, OrderItemBean item, @Nullable OrderPkgDish dish, Subscriber subscriber) {
        long time = System.currentTimeMillis();
        if (orderModel.returnPkgDish(tableId, item, dish, time)) {
            UrgeDishResponse response = new UrgeDishResponse();
            response.resultCode = 1;
            subscriber.onNext(response);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new ResponseError(0, "不做重复催菜"));
        }
    }

    @Override
    public Observable<UrgeOrderResponse> urgeOrder(long tableId) {
        return Observable.create(UrgeOrderAction.create(this, tableId));
    }

    /**
     * Whole-table form of doUrgeDish, driven by restoreOrderItems; same success and error
     * handling.
     */
    void doUrgeOrder(long tableId, Subscriber subscriber) {
        long time = System.currentTimeMillis();
        if (orderModel.restoreOrderItems(tableId, time)) {
            UrgeOrderResponse response = new UrgeOrderResponse();
            response.resultCode = 1;
            subscriber.onNext(response);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new ResponseError(0, "不做重复催菜"));
        }
    }

    @Override
    public Observable<PresentDishSuccess> presentDish(final long orderId, final long tableId,
                                                      final String code, final float discount,
                                                      @Nullable final String remark, @Nullable final AuthUserBean user) {
        // OfflinePresentDishAction receives user, both ids, discount and remark. code is not passed on.
        return Observable.create(OfflinePresentDishAction.create(this, user, orderId,
                tableId, discount, remark));
    }

    /**
     * A non-null user is refused through offlineUnsupportedError() and nothing is changed.
     */
    final void doPresentDish(@Nullable AuthUserBean user, long orderId, long tableId,
                             float discount, @Nullable String remark, Subscriber subscriber) {
        // Only handled locally when no authorizing user is involved
        if (user == null) {
            long timestamp = System.currentTimeMillis();
            PresentDishSuccess response = orderModel.presentDish(orderId, tableId, discount, remark, timestamp);
            // A null result from orderModel.presentDish fails this assertion, so nothing is
            // emitted.
            Assert.assertTrue(response != null);
            subscriber.onNext(response);
            subscriber.onCompleted();
        } else {
            subscriber.onError(offlineUnsupportedError());
        }
    }

    /**
     * code is not passed to the action; only orderId and presentId are.
     */
    @Override
    public Observable<CancelPresentDishSuccess> cancelPresentDish(long orderId, long presentId,
                                                                    String code) {
        return Observable.create(OfflineCancelPresentDishAction.create(this, orderId, presentId));
    }

    /**
     * Asks the model to undo the present with the current time and emits its result as is. A null
     * result fails the assertion.
     */
    void cancelPresentDish(long orderId, long tableId, Subscriber subscriber) {
        long timestamp = System.currentTimeMillis();
        CancelPresentDishSuccess response = orderModel.cancelPresentDish(orderId, tableId, timestamp);
        Assert.assertTrue(response != null);
        subscriber.onNext(response);
        subscriber.onCompleted();
    }

    /**
     * The authorizing user goes to the action together with the ids, count and reason.
     */
    @Override
    public Observable<ReturnDishSuccess> returnDish(long orderId, long tableId, float count,
                                                    @NonNull String reason, @Nullable AuthUserBean user) {
        return Observable.create(OfflinePresentDishForReturnAction.create(this, user, orderId, tableId, count, reason));
    }

    /**
     * count and reason are forwarded unchanged to orderModel.returnDish. With a non-null user the
     * return is refused through onError.
     */
    void doReturnDish(@Nullable AuthUserBean user, long orderId, long tableId, float count, @NonNull String reason,
                      Subscriber subscriber) {
        if (user == null) {
            long time = System.currentTimeMillis();
            ReturnDishSuccess response = orderModel.returnDish(orderId, tableId, count, reason, time);
            Assert.assertTrue(response != null);
            subscriber.onNext(response);
            subscriber.onCompleted();
        } else {
            subscriber.onError(offlineUnsupportedError());
        }
    }

    @Override
    public Observable<ReturnOrderResponse> returnOrder(long tableId, @NonNull String reason, @Nullable AuthUserBean user) {
        return Observable.create(OfflineReturnOrderAction.create(this, user, tableId, reason));
    }

    /**
     * The response is built before the cancellation but emitted only if cancelOrderByReason
     * returns true. Its timestamp equals the time passed to the model.
     */
    void doReturnOrder(@Nullable AuthUserBean user, long tableId, @NonNull String reason, Subscriber s) {
        if (user == null) {
            long time = System.currentTimeMillis();
            ReturnOrderResponse response = new ReturnOrderResponse();
            Assert.assertTrue(orderModel.cancelOrderByReason(tableId, reason, time));
            response.timestamp = time;
            s.onNext(response);
            s.onCompleted();
        } else {
            s.onError(offlineUnsupportedError());
        }
    }

    @Override
    public Observable<ReturnTeaResponse> returnTea(long tableId, List<OrderItemBean> order_items) {
        return Observable.create(ReturnTeaAction.create(this, tableId, order_items));
    }

    /**
     * items is the raw list that returnTea received; cancelOrderItemList must return true or the
     * assertion fails.
     */
    void doReturnTea(long tableId, List items, Subscriber s) {
        long time = System.currentTimeMillis();
        Assert.assertTrue(orderModel.cancelOrderItemList(tableId, items, time));
        ReturnTeaResponse response = new ReturnTeaResponse();
        response.timestamp = time;
        s.onNext(response);
        s.onCompleted();
    }

    @Override
    public Observable<ChangeDishsetResponse> changeDishset(final long orderId,
                                                            final OrderItemBean dishset) {
        return Observable.create(ChangeDishsetAction.create(this, orderId, dishset));
    }

    /**
     * The dish-set change is done by returnOrderItem, which must return true. The response carries
     * only the timestamp passed to the model.
     */
    void doChangeDishset(long orderId, OrderItemBean dishset, Subscriber subscriber) {
        long time = System.currentTimeMillis();
        Assert.assertTrue(orderModel.returnOrderItem(orderId, dishset, time));
        ChangeDishsetResponse response = new ChangeDishsetResponse();
        response.timestamp = time;
        subscriber.onNext(response);
        subscriber.onCompleted();
    }

    @Override
    public Observable<TransferDishSuccess> transferDish(long sourceId,
                                                         long targetId, List<TransferDishRequest.TransferItem> items) {
        return Observable.create(TransferDishAction.create(this, sourceId, targetId, items));
    }

    /**
     * The model builds the whole TransferDishSuccess; this method only supplies the time and
     * asserts a non-null result.
     */
    void doTransferDish(long sourceId, long targetId, List items, Subscriber subscriber) {
        long time = System.currentTimeMillis();
        TransferDishSuccess response = orderModel.transferDish(sourceId, targetId, items, time);
        Assert.assertTrue(response != null);
        subscriber.onNext(response);
        subscriber.onCompleted();
    }

    @Override
    public Observable<LockOrderResponse> lockOrder(long orderId, long tableId, @Nullable MergeTableInfo info) {
        return Observable.create(LockOrderAction.create(this, orderId, tableId, info));
    }

    /**
     * mergeTable's outcome is not checked, so once it returns the response always carries
     * resultCode 1.
     */
    void doLockOrder(long orderId, long tableId, @Nullable MergeTableInfo info, Subscriber subscriber) {
        long time = System.currentTimeMillis();
        orderModel.mergeTable(orderId, tableId, info, time);
        LockOrderResponse response = new LockOrderResponse();
        response.resultCode = 1;
        subscriber.onNext(response);
        subscriber.onCompleted();
    }

    @Override
    public Observable<UnlockOrderResponse> unlockOrder(long orderId, long tableId, @Nullable final MergeTableInfo info) {
        // orderId is not passed on; the action receives only info and tableId.
        return Observable.create(UnlockOrderAction.create(this, info, tableId));
    }

    /**
     * Example: with a non-null info and table 5 merged with 6, both tables are processed; with a
     * null info only table 5 is. Each processed order is set back to STATUS_UNPAID.
     */
    void doUnlockOrder(@Nullable MergeTableInfo info, long tableId, Subscriber subscriber) {
        // Merged tables are unlocked together, otherwise only the given table
        List<TableBean> tables = new ArrayList<TableBean>();
        if (info != null) {
            // getMerged replaces the empty list. The lookup is by tableId; info only decides which
            // branch runs.
            tables = tableCache.getMerged(tableId);
        } else {
            TableBean table = tableCache.getById(tableId);
            tables.add(table);
        }
        // For each table: set its order's status, give the table that order_info, then write back
        // the table before the order.
        for (TableBean table : tables) {
            OrderDetailsBean order = orderCache.getOrder(table.order_id);
            // The table then takes this same order_info object, so both caches see the unpaid
            // status.
            order.order_info.status = OrderInfoBean.STATUS_UNPAID;
            table.order_info = order.order_info;
            tableCache.update(table);
            orderCache.update(order);
        }
        UnlockOrderResponse response = new UnlockOrderResponse();
        response.resultCode = 1;
        subscriber.onNext(response);
        subscriber.onCompleted();
    }

}
