/*
 * Carries out table operations offline against local caches: listing tables with their current
 * order status, opening a table together with a new order, changing a table's details and clearing
 * a table. Each successful change also inserts an offline request row that holds the equivalent
 * server request as JSON, with the table itself serialized as the response. Transfer and merge
 * only emit the offline-unsupported error. Each operation runs when its Observable is subscribed,
 * through an anonymous OnSubscribe that casts the raw subscriber and hands it to a typed helper of
 * the same name.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.orm.OfflineUrlOperatorBean;
import com.dortevel.menu.dao.orm.OfflineUrlOperatorBeanDao;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.OrderModel;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoRequest;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoResponse;
import com.dortevel.menu.model.cloud.basic.table.CloseTableRequest;
import com.dortevel.menu.model.cloud.basic.table.CloseTableResponse;
import com.dortevel.menu.model.cloud.basic.table.GetTableListResponse;
import com.dortevel.menu.model.cloud.basic.table.MergeTableResponse;
import com.dortevel.menu.model.cloud.basic.table.OpenTableRequest;
import com.dortevel.menu.model.cloud.basic.table.OpenTableResponse;
import com.dortevel.menu.model.cloud.basic.table.TransferTableResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

/**
 * 一些与桌台有关的离线操作,包括
 * 开台, 转台, 并单, 更改桌台信息, 清台
 */
public class TableServiceImpl extends BaseOrderPresenter implements TableService {
    /**
     * Holds the tables. Its open, change and close methods apply each change and decide whether it
     * succeeded.
     */
    private final TableRepository tableCache;
    /**
     * Holds orders by id. It supplies the next order id and order serial number when a table is
     * opened.
     */
    private final OrderDetailsCache orderCache;
    /**
     * Receives one row for each successful offline change, built by saveOfflineRequest.
     */
    private final OfflineUrlOperatorBeanDao offlineUrlDao;

    @Inject
    public TableServiceImpl(TableRepository tableCache, OrderDetailsCache orderCache,
                            OfflineUrlOperatorBeanDao offlineUrlDao) {
        this.tableCache = tableCache;
        this.orderCache = orderCache;
        this.offlineUrlDao = offlineUrlDao;
    }

    @Override
    public Observable<GetTableListResponse> getTableList() {
        // The raw OnSubscribe passes an untyped subscriber, so it is cast before reaching the
        // typed helper.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                getTableList((Subscriber) subscriber);
            }

            // Returns every cached table in one response. Tables with an order get their
            // order_info refreshed from the order cache.
            public void getTableList(Subscriber<? super GetTableListResponse> subscriber) {
                GetTableListResponse tableList = new GetTableListResponse();
                tableList.resultCode = 1;
                tableList.timestamp = System.currentTimeMillis();
                tableList.tables = tableCache.getAll();

                for (TableBean each : tableList.tables) {
                    // Tables with order_id 0 or below keep whatever order_info they already hold.
                    if (each.order_id > 0) {
                        OrderDetailsBean orderCache = TableServiceImpl.this.orderCache.getOrder(each.order_id);
                        // An order id with no cached order marks the table with the exception
                        // status instead of failing the list.
                        if (null == orderCache) {
                            each.order_info.status = OrderInfoBean.STATUS_EXCEPTION;
                        } else {
                            each.order_info = orderCache.order_info;
                        }
                    }
                }

                subscriber.onNext(tableList);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<OpenTableResponse> openTable(long table_id, int persons, String waiter, String nick_name) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                openTable((Subscriber) subscriber);
            }

            // Opens the table in the cache with a proposed order id, then builds and stores that
            // order with the table's default items. It links the order to the table, logs the
            // offline request and emits the order. On failure the cache's code and message become
            // a ResponseError, and no order or request is stored.
            public void openTable(Subscriber<? super OpenTableResponse> subscriber) {

                long now = System.currentTimeMillis();

                // The current user's staff record is passed to the cache along with the table
                // details.
                StaffBean staff = StaffDBUtils.getStaffById(ZimeApp.getDbHelper(),
                        String.valueOf(UserInfo.getUserID()));
                // The proposed order id is one above the largest cached key; for example, 12 gives
                // 13. The order built below takes whatever order_id the table holds after opening.
                long order_id = orderCache.getMaxKey() + 1;
                OpenTableResponse response = tableCache.openTable(
                        table_id,
                        persons,
                        waiter,
                        nick_name, staff,
                        now, order_id);

                if (response.isSuccess()) {
                    TableBean table = TableServiceImpl.this.tableCache.getById(table_id);

                    OrderDetailsBean order = new OrderDetailsBean();
                    order.id = table.order_id;
                    order.created_at = now;
                    order.updated_at = now;

                    // The default items come from the table as it stands after opening.
                    List<OrderItemBean> items =
                            OrderModel.getInstance().buildTableDefaultItems(table);
                    for (OrderItemBean each : items) {
                        // Each default item is stamped with its dish's current updated_at from the
                        // dish cache.
                        each.dish_updated_at = DishCache.getDishById(each.dish_id).updated_at;
                    }
                    order.addDishOffline(items);
                    order.order_info.id = table.order_id;
                    // The order gets its own serial number and starts as unpaid. Locking the bill
                    // later switches this status to outstanding.
                    order.order_info.sn = orderCache.nextOrderSn();
                    order.order_info.status = OrderInfoBean.STATUS_UNPAID;


                    orderCache.addOrder(order);
                    // The table takes the same order_info object as the order, so both show the
                    // same status.
                    table.order_info = order.order_info;
                    tableCache.update(table);

                    OpenTableRequest openTableRequest =
                            new OpenTableRequest(table_id,
                                    persons,
                                    waiter,
                                    nick_name);
                    // The request is logged only after the order and table are stored, so the
                    // row's table snapshot already includes the new order_info.
                    TableServiceImpl.this.saveOfflineRequest(table, now, openTableRequest.getUrl(),
                            JsonUtils.toJson(openTableRequest));


                    // The response gets a new list holding the order's items, but it shares
                    // order_info with the cached order.
                    response.order = new OpenTableResponse.Order();
                    response.order.id = order.id;
                    response.order.created_at = order.created_at;
                    response.order.updated_at = order.updated_at;
                    response.order.items = new ArrayList<>();
                    response.order.items.addAll(order.getItems());
                    response.order.order_info = order.order_info;

                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } else {
                    // The error carries the cache's own result code and message.
                    subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                }

            }
        });
    }

    @Override
    public Observable<TransferTableResponse> transferTable(long from_table_id, long to_table_id) {

        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                transferTable((Subscriber) subscriber);
            }

            public void transferTable(Subscriber<? super TransferTableResponse> subscriber) {
                // Transfer and merge are not performed offline; each only emits the
                // offline-unsupported error.
                subscriber.onError(offlineUnsupportedError());
            }
        });
    }

    @Override
    public Observable<MergeTableResponse> mergeTable(Collection<TableBean> tables) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                mergeTable((Subscriber) subscriber);
            }

            public void mergeTable(Subscriber<? super MergeTableResponse> subscriber) {
                subscriber.onError(offlineUnsupportedError());
            }
        });
    }

    @Override
    public Observable<ChangeTableInfoResponse> changeTableInfo(long table_id, int persons, @Nullable String waiter,
                                                               @Nullable String nick_name) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                changeTableInfo((Subscriber) subscriber);
            }

            // The cache applies the new persons, waiter and nick name. The request is logged only
            // when the cache reports success, and a failure becomes a ResponseError with the
            // cache's code and message.
            public void changeTableInfo(Subscriber<? super ChangeTableInfoResponse> subscriber) {
                long now = System.currentTimeMillis();
                ChangeTableInfoResponse response = TableServiceImpl.this.tableCache.changeTableInfo(table_id,
                        persons, waiter, nick_name, now);

                if (response.isSuccess()) {
                    TableBean table = TableServiceImpl.this.tableCache.getById(table_id);
                    ChangeTableInfoRequest changeTableInfoRequest =
                            new ChangeTableInfoRequest(table_id, persons, waiter, nick_name);
                    TableServiceImpl.this.saveOfflineRequest(table, now, changeTableInfoRequest.getUrl(),
                            JsonUtils.toJson(changeTableInfoRequest));
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                }
            }
        });
    }

    @Override
    public Observable<CloseTableResponse> closeTable(long table_id) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                closeTable((Subscriber) subscriber);
            }

            // Follows the same pattern as changeTableInfo: the cache closes the table first, and
            // only on success is the request logged.
            public void closeTable(Subscriber<? super CloseTableResponse> subscriber) {
                long now = System.currentTimeMillis();
                CloseTableResponse response = TableServiceImpl.this.tableCache.closeTable(table_id, now);

                if (response.isSuccess()) {
                    // The table is read again after closing, so the logged snapshot shows its
                    // closed state.
                    TableBean table = TableServiceImpl.this.tableCache.getById(table_id);
                    CloseTableRequest closeTableRequest = new CloseTableRequest(table_id);
                    TableServiceImpl.this.saveOfflineRequest(table, now, closeTableRequest.getUrl(),
                            JsonUtils.toJson(closeTableRequest));
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                }

            }
        });
    }

    /**
     * Builds and inserts one offline request row. Callers pass the same timestamp they gave the
     * cache for the change, so the row's time matches that change.
     */
    private void saveOfflineRequest(TableBean table, long timestamp, String url, String request) {
        // 生成一条离线请求
        OfflineUrlOperatorBean offlineUrl = new OfflineUrlOperatorBean();
        offlineUrl.setType(1);
        // Rows are tied to the table through its sn.
        offlineUrl.setSn(table.sn);
        offlineUrl.setTimestamp(timestamp);
        offlineUrl.setUrl(url);
        offlineUrl.setRequest(request);
        // The response column holds the whole table serialized as JSON, as it stands after the
        // change.
        offlineUrl.setResponse(JsonUtils.toJson(table));

        this.offlineUrlDao.insert(offlineUrl);
    }
}
