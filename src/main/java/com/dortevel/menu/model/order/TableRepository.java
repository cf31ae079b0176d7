/*
 * Turns each table operation (list, open, transfer, merge, change info, close) into an rx
 * Observable. On subscription, it sends a cloud request. On a successful response, it writes the
 * result into the local table cache, and for list and open also into the order details cache,
 * before emitting the response once and completing. A non-success response becomes a ResponseError
 * with the server's result code and message, and a transport failure is passed on unchanged.
 * Nothing is sent until something subscribes, and each subscription sends its own request. Because
 * cache writes come before onNext, subscribers always see caches that are already updated.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoRequest;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoResponse;
import com.dortevel.menu.model.cloud.basic.table.CloseTableRequest;
import com.dortevel.menu.model.cloud.basic.table.CloseTableResponse;
import com.dortevel.menu.model.cloud.basic.table.GetTableListRequest;
import com.dortevel.menu.model.cloud.basic.table.GetTableListResponse;
import com.dortevel.menu.model.cloud.basic.table.MergeTableRequest;
import com.dortevel.menu.model.cloud.basic.table.MergeTableResponse;
import com.dortevel.menu.model.cloud.basic.table.OpenTableRequest;
import com.dortevel.menu.model.cloud.basic.table.OpenTableResponse;
import com.dortevel.menu.model.cloud.basic.table.TransferTableRequest;
import com.dortevel.menu.model.cloud.basic.table.TransferTableResponse;

import java.util.Collection;

import javax.inject.Inject;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscriber;

public class TableRepository extends BaseOrderPresenter implements TableService {

    private final com.dortevel.menu.model.cache.table.TableRepository tableCache;
    private final com.dortevel.menu.model.cache.OrderDetailsCache orderCache;

    /**
     * Dagger builds this class through this constructor with both caches;
     * TableRepositoryFactory.get() calls it.
     */
    @Inject
    public TableRepository(com.dortevel.menu.model.cache.table.TableRepository tableCache, com.dortevel.menu.model.cache.OrderDetailsCache orderCache) {
        this.tableCache = tableCache;
        this.orderCache = orderCache;
    }

    @Override
    public Observable<GetTableListResponse> getTableList() {
        // Observable.create makes this cold: a GetTableListRequest is sent only when a subscriber
        // attaches, and once for each subscriber.
        return Observable.create(new Observable.OnSubscribe<GetTableListResponse>() {
            @Override
            public void call(final Subscriber<? super GetTableListResponse> subscriber) {
                new GetTableListRequest().execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response response_) {
                        GetTableListResponse response = (GetTableListResponse) response_;
                        if (response.isSuccess()) {
                            // The cache is cleared before the new list is added, so a table
                            // missing from the server's reply disappears locally instead of
                            // lingering with stale data.
                            tableCache.clear();
                            for (TableBean table : response.tables) {
                                // Every table receives the same server timestamp, so all entries
                                // from one fetch share one updated_at.
                                table.updated_at = response.timestamp;
                                // Only a present order_info with a positive id links the table to
                                // an order. For example, id 0 leaves order_id as it came from the
                                // response and adds nothing to the order cache.
                                if (table.order_info != null
                                        && table.order_info.id > 0) {
                                    table.order_id = table.order_info.id;
                                    OrderDetailsBean order = orderCache.getOrder(Long.valueOf(table.order_id));
                                    // An order that is already cached is left as it is, so a
                                    // fuller copy (for example, one built by openTable with items)
                                    // is not replaced. Otherwise a minimal entry is added with
                                    // only the id and a clone of the table's order_info, not the
                                    // table's own object.
                                    if (order == null) {
                                        OrderDetailsBean orderBean = new OrderDetailsBean();
                                        orderBean.id = table.order_id;
                                        orderBean.order_info = table.order_info.clone();
                                        orderCache.addOrder(orderBean);
                                    }
                                }
                            }
                            // The add happens after the loop, so the cached tables already carry
                            // their updated_at and order_id values.
                            tableCache.addAll(response.tables);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        // Network or transport failures reach the subscriber as the ResponseError
                        // from PostTask, with no wrapping.
                        subscriber.onError(error);
                    }
                });
            }
        });
    }


    @Override
    public Observable<OpenTableResponse> openTable(final long tableId, final int customerCount, final String phone, final String remark) {
        return Observable.create(new Observable.OnSubscribe<OpenTableResponse>() {
            @Override
            public void call(final Subscriber<? super OpenTableResponse> subscriber) {
                new OpenTableRequest(tableId, customerCount, phone, remark).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response response_) {
                        OpenTableResponse response = (OpenTableResponse) response_;
                        if (response.isSuccess()) {
                            // The staff record is looked up by the logged-in user's id, converted
                            // to a String, and recorded against the opened table in the cache.
                            StaffBean staffBean = StaffDBUtils.getStaffById(
                                    ZimeApp.getDbHelper(), String.valueOf(UserInfo.getUserID()));
                            // This is junit's Assert, not Java's assert keyword, so it always
                            // runs. If the cache reports failure, it throws AssertionFailedError
                            // from inside onSuccess instead of calling onError.
                            Assert.assertTrue(tableCache.openTable(tableId, customerCount, phone, remark, staffBean, response.timestamp, response.order.id).isSuccess());
                            // The table is read back after openTable so that the server's
                            // order_info can be attached. This requires the table to be in the
                            // cache, because the result is dereferenced directly.
                            TableBean table = tableCache.getById(Long.valueOf(tableId));
                            table.order_info = response.order.order_info;
                            tableCache.update(table);
                            // A complete order, including timestamps and items from the response,
                            // is cached right away. This lets later readers of the order cache
                            // find the newly opened order without a separate fetch.
                            OrderDetailsBean orderBean = new OrderDetailsBean();
                            orderBean.id = response.order.id;
                            orderBean.created_at = response.order.created_at;
                            orderBean.updated_at = response.order.updated_at;
                            orderBean.order_info = response.order.order_info;
                            orderBean.setItems(response.order.items);
                            orderCache.addOrder(orderBean);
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
    public Observable<TransferTableResponse> transferTable(final long sourceTableId, final long targetTableId) {
        return Observable.create(new Observable.OnSubscribe<TransferTableResponse>() {
            @Override
            public void call(final Subscriber<? super TransferTableResponse> subscriber) {
                new TransferTableRequest(sourceTableId, targetTableId).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response response_) {
                        TransferTableResponse response = (TransferTableResponse) response_;
                        if (response.isSuccess()) {
                            // Both tables must already be in the cache, for example from an
                            // earlier getTableList, because both lookups are dereferenced without
                            // a null check.
                            TableBean sourceTableBean = tableCache.getById(Long.valueOf(sourceTableId));
                            TableBean targetTableBean = tableCache.getById(Long.valueOf(targetTableId));
                            // Both tables take their status from the server. Only the target entry
                            // receives the order's info, customer count and remark.
                            sourceTableBean.status = response.source_table.status;
                            targetTableBean.status = response.target_table.status;
                            targetTableBean.order_info = response.order.order_info;
                            targetTableBean.customer_count = response.order.customer_count;
                            targetTableBean.remark = response.order.remark;
                            // Both entries are written back only after all field changes, so the
                            // cache never holds a half-updated pair.
                            tableCache.update(sourceTableBean);
                            tableCache.update(targetTableBean);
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
    public Observable<MergeTableResponse> mergeTable(final Collection<TableBean> targets) {
        return Observable.create(new Observable.OnSubscribe<MergeTableResponse>() {
            @Override
            public void call(final Subscriber<? super MergeTableResponse> subscriber) {
                new MergeTableRequest(targets).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response response) {
                        MergeTableResponse mergeResponse = (MergeTableResponse) response;
                        if (mergeResponse.isSuccess()) {
                            // Each table the server reports as merged receives the same merge id
                            // and sn from the top-level response. This is how the tables are
                            // grouped together locally.
                            for (MergeTableResponse.MergeTableInfo info : mergeResponse.tables) {
                                TableBean tableBean = tableCache.getById(info.id);
                                if (tableBean != null) {
                                    // merged_table is created only when missing, so an existing
                                    // object is reused and only its id and sn are overwritten.
                                    if (tableBean.merged_table == null) {
                                        tableBean.merged_table = new MergeTableInfo();
                                    }
                                    tableBean.merged_table.id = mergeResponse.id;
                                    tableBean.merged_table.sn = mergeResponse.sn;
                                }
                                tableCache.update(tableBean);
                            }
                            // The response emitted is the same object as mergeResponse; the cast
                            // only restores its type for onNext.
                            subscriber.onNext((MergeTableResponse) response);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new ResponseError(mergeResponse.resultCode, mergeResponse.getMessage()));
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
     * phone and remark may be null and are passed as they are to both the request and the cache
     * update.
     */
    @Override
    public Observable<ChangeTableInfoResponse> changeTableInfo(final long tableId, final int customerCount,
                                                               @Nullable final String phone, @Nullable final String remark) {
        return Observable.create(new Observable.OnSubscribe<ChangeTableInfoResponse>() {
            @Override
            public void call(final Subscriber<? super ChangeTableInfoResponse> subscriber) {
                new ChangeTableInfoRequest(tableId, customerCount, phone, remark).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response response_) {
                        ChangeTableInfoResponse response = (ChangeTableInfoResponse) response_;
                        if (response.isSuccess()) {
                            // The cache records the server's updated_at, not a local time. If the
                            // cache update fails, junit's Assert throws instead of reaching
                            // onNext.
                            Assert.assertTrue(tableCache.changeTableInfo(tableId, customerCount, phone, remark, response.updated_at).isSuccess());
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
    public Observable<CloseTableResponse> closeTable(final long tableId) {
        return Observable.create(new Observable.OnSubscribe<CloseTableResponse>() {
            @Override
            public void call(final Subscriber<? super CloseTableResponse> subscriber) {
                new CloseTableRequest(tableId).execute(new PostTask.OnPostListener() {
                    @Override
                    public void onSuccess(Response response) {
                        CloseTableResponse closeTableResponse = (CloseTableResponse) response;
                        if (closeTableResponse.isSuccess()) {
                            // Closing uses the server's updated_at as well. As in the other
                            // handlers, a failed cache update throws AssertionFailedError rather
                            // than calling onError.
                            Assert.assertTrue(tableCache.closeTable(tableId, closeTableResponse.updated_at).isSuccess());
                            subscriber.onNext(closeTableResponse);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new ResponseError(closeTableResponse.resultCode, closeTableResponse.getMessage()));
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
