/*
 * Connects the takeout screens to the cloud service and to local storage for shop settings,
 * delivery staff, bills and live takeout orders. Most public methods wrap a private or
 * package-private helper in Observable.create, so nothing is sent until someone subscribes, and
 * each subscription sends a fresh request. On success a helper first writes the result into
 * TakeoutSetting preferences, the staff DAO or the order cache, where such state exists, and then
 * emits once and completes; failures reach onError as ResponseError. Order state is shared through
 * the cache: polling fills it, and the accept, deliver, arrive and return calls patch or replace
 * its entries. The bill-return and packing-charge methods skip local state and hand back the
 * Retrofit observable directly.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocTakeoutItemBean;
import com.dortevel.menu.bean.business.takeout.TakeoutAcceptOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutArrivedOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutDeliverOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.DeliveryRangeType;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;
import com.dortevel.menu.dao.config.TakeoutSetting;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBeanDao;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.log.PollingLog;
import com.dortevel.menu.model.cache.TakeoutOrderCache;
import com.dortevel.menu.model.cloud.BaseShopRequest;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.retrofit2.api.ITakeout;
import com.dortevel.menu.model.cloud.takeout.AcceptTakeoutOrderRequest;
import com.dortevel.menu.model.cloud.takeout.AddTakeoutDeliveryStaffRequest;
import com.dortevel.menu.model.cloud.takeout.ArrivedTakeoutOrderRequest;
import com.dortevel.menu.model.cloud.takeout.ArrivedTakeoutOrderResponse;
import com.dortevel.menu.model.cloud.takeout.DeleteTakeoutDeliveryStaffRequest;
import com.dortevel.menu.model.cloud.takeout.DeleteTakeoutDeliveryStaffResponse;
import com.dortevel.menu.model.cloud.takeout.DeliverTakeoutOrderRequest;
import com.dortevel.menu.model.cloud.takeout.DeliverTakeoutOrderResponse;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingRequest;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingResponse;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDeliveryStaffRequest;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDeliveryStaffResponse;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDocDetailRequest;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDocDetailResponse;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDocListRequest;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDocListResponse;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutOrderListRequest;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutOrderListResponse;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutBillRequest;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutBillResponse;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutDishesRequest;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutOrderRequest;
import com.dortevel.menu.model.cloud.takeout.SetTakeoutBusinessSettingRequest;
import com.dortevel.menu.model.cloud.takeout.UpdateBalingChargeDetailRequest;
import com.dortevel.menu.model.cloud.takeout.UpdateTakeoutDeliveryStaffRequest;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 处理外卖相关的核心数据：
 * 1. 从服务端获取该门店的外卖订单
 * 2. 对外部客户端（包括UI）提供基础的网络数据处理等操作
 */
public class TakeoutRepository implements TakeoutService {

    /**
     * Retrofit interface; only the bill-return and packing-charge calls go through it, every other
     * call runs a request object's own execute.
     */
    private final ITakeout api;
    /**
     * In-memory store of takeout orders and the last sync time, shared by polling and by every
     * order action so each sees the others' changes.
     */
    private final TakeoutOrderCache cache;
    /**
     * Local table of delivery staff, written after each successful staff call and never read by
     * this class.
     */
    private final TakeoutDeliveryStaffBeanDao deliveryStaffDao;

    /**
     * All three collaborators come from the caller and are never replaced, so the repository keeps
     * no other state of its own.
     */
    public TakeoutRepository(ITakeout api, TakeoutOrderCache cache, TakeoutDeliveryStaffBeanDao deliveryStaffDao) {
        this.api = api;
        this.cache = cache;
        this.deliveryStaffDao = deliveryStaffDao;
    }

    /**
     * ========================================================================================
     * 外卖商家设置
     * ========================================================================================
     */

    @Override
    public Observable<GetTakeoutBusinessSettingResponse> getBusinessSetting() {
        // The request runs at subscription time, so callers choose its thread with subscribeOn.
        return Observable.create(subscriber ->
                fetchBusinessSetting(subscriber));
    }

    /**
     * Downloads the whole settings document and mirrors its business-hours, dispatch and
     * print-plan parts into TakeoutSetting before passing the response on.
     */
    void fetchBusinessSetting(Subscriber subscriber) {
        new GetTakeoutBusinessSettingRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                // The listener hands over an untyped object, so this cast fixes the response type;
                // any other type throws ClassCastException.
                onResponse((GetTakeoutBusinessSettingResponse) response);
            }

            // business_setting and dispatch_setting are dereferenced directly; only system_setting
            // is treated as optional.
            public void onResponse(GetTakeoutBusinessSettingResponse response) {
                // cache to preference
                TakeoutSetting.setTakeoutBusinessStatus(response.business_setting.status);
                TakeoutSetting.setTakeoutBusinessDays(TakeoutBusinessTimeBean.parseBusinessDays(response.business_setting.business_days));
                TakeoutSetting.setTakeoutBusinessTimeType(response.business_setting.business_time_type);
                TakeoutSetting.setTakeoutTimePeriod(response.business_setting.time_periods);
                // The numeric delivery_range_type is used as an ordinal, so 0 maps to the first
                // declared DeliveryRangeType constant and the value must lie between 0 and the
                // constant count minus one.
                TakeoutSetting.setTakeoutDeliveryRangeType(DeliveryRangeType.values()[response.dispatch_setting.delivery_range_type]);
                TakeoutSetting.setTakeoutDeliveryFee(response.dispatch_setting.delivery_fee);
                TakeoutSetting.setTakeoutMinSubtotal(response.dispatch_setting.min_subtotal);
                // When print settings are present, the server's printer plan is stored, but
                // auto_accept in the response is overwritten with the flag kept on the device, so
                // the local value is what subscribers see.
                if (response.system_setting != null) {
                    TakeoutSetting.setTakeoutPrintScheme(response.system_setting.printer_plan_id);
                    response.system_setting.auto_accept = TakeoutSetting.isTakeoutAutoAcceptOrder();
                } else {
                    // A missing system section is replaced by a default PrintSettingBean so
                    // subscribers can read response.system_setting without a null check.
                    response.system_setting = new PrintSettingBean();
                }

                // Emitted exactly once, after all preferences are written, so a subscriber reading
                // TakeoutSetting in onNext already sees the new values.
                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                // Wraps the failed response so subscribers get an exception they can inspect
                // rather than a raw Response.
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<GetTakeoutBusinessSettingResponse> saveBusinessSetting(TakeoutBusinessTimeBean timeBean, DeliverySettingBean deliverySettingBean, BalingChargesBean balingChargesBean, PrintSettingBean printSettingBean) {
        // Same deferred pattern as getBusinessSetting; the four beans are captured and sent only
        // on subscribe.
        return Observable.create(subscriber ->
                pushBusinessSetting(timeBean, deliverySettingBean, balingChargesBean, printSettingBean, subscriber));
    }

    /**
     * Uploads the edited settings and on success stores what the server echoes back, so
     * preferences hold the saved values rather than the edited ones.
     */
    void pushBusinessSetting(TakeoutBusinessTimeBean timeBean, DeliverySettingBean deliverySettingBean, BalingChargesBean balingChargesBean, PrintSettingBean printSettingBean, Subscriber subscriber) {
        new SetTakeoutBusinessSettingRequest(timeBean, deliverySettingBean, balingChargesBean, printSettingBean).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((GetTakeoutBusinessSettingResponse) response);
            }

            public void onResponse(GetTakeoutBusinessSettingResponse response) {
                TakeoutSetting.setTakeoutBusinessStatus(response.business_setting.status);
                TakeoutSetting.setTakeoutBusinessDays(TakeoutBusinessTimeBean.parseBusinessDays(response.business_setting.business_days));
                TakeoutSetting.setTakeoutBusinessTimeType(response.business_setting.business_time_type);
                TakeoutSetting.setTakeoutTimePeriod(response.business_setting.time_periods);
                TakeoutSetting.setTakeoutMinSubtotal(response.dispatch_setting.min_subtotal);
                TakeoutSetting.setTakeoutDeliveryFee(response.dispatch_setting.delivery_fee);
                TakeoutSetting.setTakeoutDeliveryRangeType(DeliveryRangeType.values()[response.dispatch_setting.delivery_range_type]);
                // Auto-accept comes from the caller's printSettingBean, not the reply, matching
                // fetchBusinessSetting, which reads that flag only from local storage.
                TakeoutSetting.setTakeoutAutoAcceptOrder(printSettingBean.auto_accept);
                // Unlike the fetch path, a missing system section stays null here and reaches the
                // subscriber as is.
                if (response.system_setting != null) {
                    TakeoutSetting.setTakeoutPrintScheme(response.system_setting.printer_plan_id);
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    /**
     * ========================================================================================
     * 外卖配送员管理
     * ========================================================================================
     */

    /**
     * 获取所有的配送员信息
     */
    @Override
    public Observable<List<TakeoutDeliveryStaffBean>> getDeliveryStaffList() {
        // The staff list is always taken from the server; the local table is refreshed as a side
        // effect.
        return Observable.create(subscriber -> fetchDeliveryStaffs(subscriber));
    }

    /**
     * 从网络上重新获取配送员信息
     */
    private void fetchDeliveryStaffs(Subscriber subscriber) {
        new GetTakeoutDeliveryStaffRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((GetTakeoutDeliveryStaffResponse) response);
            }

            public void onResponse(GetTakeoutDeliveryStaffResponse response) {
                // Clearing before inserting makes the table an exact copy of the server list, so
                // staff removed elsewhere vanish locally too; an empty list leaves the table
                // empty.
                deliveryStaffDao.deleteAll();
                deliveryStaffDao.insertInTx(response.deliverymen);

                subscriber.onNext(response.deliverymen);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }


    /**
     * 新增配送员
     */
    @Override
    public Observable<TakeoutDeliveryStaffBean> getDeliveryStaff(String name, String mobile) {
        // Despite its name this creates a staff member on the server and emits the record it
        // returns.
        return Observable.create(subscriber -> pushAddDeliveryStaff(name, mobile, subscriber));
    }

    /**
     * 向服务端提交新增的配送员
     */
    void pushAddDeliveryStaff(String name, String mobile, Subscriber subscriber) {
        new AddTakeoutDeliveryStaffRequest(name, mobile).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((TakeoutDeliveryStaffBean) response);
            }

            public void onResponse(TakeoutDeliveryStaffBean response) {
                // insertOrReplace overwrites any local row with the same key, so a repeated reply
                // does not add a second row.
                deliveryStaffDao.insertOrReplace(response);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                // This path builds the error from result code and message only, while the other
                // staff calls wrap the whole response.
                subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
            }
        });
    }

    /**
     * 删除配送员
     */
    @Override
    public Observable<Long[]> deleteOrders(Long[] staffIds) {
        // Despite its name this removes delivery staff, and the array holds staff ids.
        return Observable.create(subscriber -> pushDeleteDeliveryStaffs(staffIds, subscriber));
    }

    void pushDeleteDeliveryStaffs(Long[] staffIds, Subscriber subscriber) {
        new DeleteTakeoutDeliveryStaffRequest(staffIds).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((DeleteTakeoutDeliveryStaffResponse) response);
            }

            public void onResponse(DeleteTakeoutDeliveryStaffResponse response) {
                // Only the ids the server reports as deleted are removed, which may differ from
                // the ids requested, keeping the table aligned with the server.
                deliveryStaffDao.deleteByKeyInTx(response.ids);

                // Subscribers get the server's id array, so they should update their lists from it
                // rather than from their own input.
                subscriber.onNext(response.ids);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }


    /**
     * 修改配送员信息
     */
    @Override
    public Observable<TakeoutDeliveryStaffBean> saveDeliveryStaff(TakeoutDeliveryStaffBean deliveryStaff) {
        // Sends the edited details of an existing staff member and emits the server's version.
        return Observable.create(subscriber -> pushUpdateDeliveryStaff(deliveryStaff, subscriber));
    }

    /**
     * 修改配送员信息
     */
    void pushUpdateDeliveryStaff(TakeoutDeliveryStaffBean originDeliveryStaff, Subscriber subscriber) {
        // Only id, name and mobile are sent; any other fields of the passed bean are ignored.
        new UpdateTakeoutDeliveryStaffRequest(originDeliveryStaff.getId(), originDeliveryStaff.getName(), originDeliveryStaff.getMobile()).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((TakeoutDeliveryStaffBean) response);
            }

            public void onResponse(TakeoutDeliveryStaffBean response) {
                // The local row is overwritten with the server's reply, not with the bean the
                // caller edited.
                deliveryStaffDao.updateInTx(response);

                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    /**
     * ========================================================================================
     * 外卖单据管理
     * ========================================================================================
     */

    /**
     * 获取所有的外卖单据
     */
    @Override
    public Observable<List<BusinessDocTakeoutItemBean>> getDocItems(long start, long end, int pageNo, int pageSize, String type) {
        // Arguments go to the request unchanged, and results are emitted without being stored
        // locally.
        return Observable.create(subscriber -> fetchDocList(start, end, pageNo, pageSize, type, subscriber));
    }

    /**
     * 获取所有的外卖单据信息
     */
    final void fetchDocList(long start, long end, int pageNo, int pageSize, String type, Subscriber subscriber) {
        // This request uses the PostTask listener, whose onSuccess fires for any parsed reply, so
        // the business result still has to be checked with isSuccess.
        new GetTakeoutDocListRequest(start, end, pageNo, pageSize, type).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                GetTakeoutDocListResponse docListResponse = (GetTakeoutDocListResponse) response;
                if (docListResponse.isSuccess()) {
                    subscriber.onNext(docListResponse.bills);
                    subscriber.onCompleted();
                } else {
                    // A parsed but unsuccessful reply becomes a ResponseError from its code and
                    // message, giving subscribers one error path for both kinds of failure.
                    subscriber.onError(new ResponseError(docListResponse.resultCode, docListResponse.getMessage()));
                }
            }

            @Override
            public void onFail(ResponseError error) {
                // Transport failures already arrive as ResponseError and are passed through
                // unchanged.
                subscriber.onError(error);
            }
        });
    }

    /**
     * 获取外卖单据详情
     */
    @Override
    public Observable<GetTakeoutDocDetailResponse> getDocDetail(long billId) {
        // Fetches one bill's detail on subscribe; the result is not cached.
        return Observable.create(subscriber -> fetchDocDetail(billId, subscriber));
    }


    private void fetchDocDetail(long billId, Subscriber subscriber) {
        new GetTakeoutDocDetailRequest(billId).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response result) {
                GetTakeoutDocDetailResponse docDetailResponse = (GetTakeoutDocDetailResponse) result;
                // The check runs on the base reference, which is the same object as
                // docDetailResponse, so the behaviour matches fetchDocList.
                if (result.isSuccess()) {
                    subscriber.onNext(docDetailResponse);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ResponseError(docDetailResponse.resultCode, docDetailResponse.getMessage()));
                }
            }

            @Override
            public void onFail(ResponseError error) {
                subscriber.onError(error);
            }
        });
    }

    /**
     * 退单
     */
    @Override
    public Observable<ReturnTakeoutBillResponse> returnBill(long billId, @android.support.annotation.Nullable AuthUserBean authUserBean) {
        // Returns the Retrofit observable directly, so there is no ResponseError wrapping and no
        // cache update; authUserBean may be null and goes to setAuthUser as given.
        return api.returnBill(new ReturnTakeoutBillRequest(billId).setAuthUser(authUserBean));
    }

    /**
     * 获取云端的订单
     * 并更新内存中的外卖数据
     */
    @Override
    public Observable<List<TakeoutOrderBean>> getTakeoutOrders() {
        // Meant for repeated polling: each subscription asks only for orders newer than the last
        // stored sync time.
        return Observable.create(subscriber -> fetchTakeoutOrders(subscriber));
    }

    void fetchTakeoutOrders(Subscriber subscriber) {
        // The stored sync time is the since value sent to the server, so it decides which orders
        // come back.
        long since = cache.getLastSyncTime();
        PollingLog.debug(TakeoutRepository.class, "[takeout order] since:" + since);
        new GetTakeoutOrderListRequest(since).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((GetTakeoutOrderListResponse) response);
            }

            public void onResponse(GetTakeoutOrderListResponse response) {
                // The full reply is logged only when orders came back, keeping empty polls out of
                // the log.
                if (response.orders.size() > 0) {
                    PollingLog.debug(TakeoutRepository.class, JsonUtils.toJson(response));
                }
                // The server's timestamp becomes the next since value, so the sync window follows
                // the server clock rather than the device clock.
                cache.setLastSyncTime(response.timestamp);
                // The settlement-day start from the reply reaches the cache before the new orders
                // are merged in.
                cache.markUpdated(response.settlement_day_began_at);
                cache.putAll(response.orders);

                // Subscribers receive only the orders in this reply, not the whole cache.
                subscriber.onNext(response.orders);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                // Failed polls are logged in full before being reported.
                PollingLog.error(TakeoutRepository.class, JsonUtils.toJson(response));
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<TakeoutAcceptOrderSuccess> acceptOrder(long orderId) {
        // Accepts an order on the server when subscribed.
        return Observable.create(subscriber -> pushAcceptOrder(orderId, subscriber));
    }

    final void pushAcceptOrder(long orderId, Subscriber subscriber) {
        new AcceptTakeoutOrderRequest(orderId).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((TakeoutAcceptOrderSuccess) response);
            }

            public void onResponse(TakeoutAcceptOrderSuccess response) {
                // Only status is updated, on the order the cache returns for the id in the reply;
                // the object is changed in place and no new entry is added.
                cache.getOrder(response.id).status = response.status;

                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }


    @Override
    public Observable<TakeoutDeliverOrderSuccess> deliverOrder(long orderId, long deliverymanId) {
        // Assigns the order to a delivery staff member when subscribed.
        return Observable.create(subscriber -> pushDeliverOrder(orderId, deliverymanId, subscriber));
    }

    void pushDeliverOrder(long orderId, long deliverymanId, Subscriber subscriber) {
        new DeliverTakeoutOrderRequest(orderId, deliverymanId).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((DeliverTakeoutOrderResponse) response);
            }

            public void onResponse(DeliverTakeoutOrderResponse response) {
                // The order is looked up by the requested orderId rather than an id in the reply,
                // and status, delivery status and deliveryman are copied onto it.
                TakeoutOrderBean order = cache.getOrder(orderId);
                order.status = response.status;
                order.delivery_status = response.delivery_status;
                order.deliveryman = response.deliveryman;

                TakeoutDeliverOrderSuccess success = new TakeoutDeliverOrderSuccess();
                // The success carries every order the cache reports as changed, not just this one,
                // so the caller can refresh all affected rows together.
                success.orders = cache.getChangedOrders();
                subscriber.onNext(success);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }


    @Override
    public Observable<TakeoutArrivedOrderSuccess> arriveOrder(long orderId) {
        // Marks the order as arrived when subscribed.
        return Observable.create(subscriber -> pushArriveOrder(orderId, subscriber));
    }

    final void pushArriveOrder(long orderId, Subscriber subscriber) {
        new ArrivedTakeoutOrderRequest(orderId).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((ArrivedTakeoutOrderResponse) response);
            }

            public void onResponse(ArrivedTakeoutOrderResponse response) {
                // Same in-place patch as pushDeliverOrder but without touching deliveryman, which
                // keeps its earlier value.
                TakeoutOrderBean order = cache.getOrder(orderId);
                order.status = response.status;
                order.delivery_status = response.delivery_status;

                TakeoutArrivedOrderSuccess success = new TakeoutArrivedOrderSuccess();
                // As in pushDeliverOrder, subscribers get the cache's whole changed set.
                success.orders = cache.getChangedOrders();
                subscriber.onNext(success);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<TakeoutOrderBean> returnDishes(long orderId, List<ReturnTakeoutDishesRequest.ReturnItem> items, String returnReason, @android.support.annotation.Nullable AuthUserBean authUserBean) {
        // Returns selected dishes of an order; authUserBean may be null and is forwarded to the
        // request.
        return Observable.create(subscriber -> pushReturnDishes(orderId, items, returnReason, authUserBean, subscriber));
    }

    private void pushReturnDishes(long orderId, List<ReturnTakeoutDishesRequest.ReturnItem> items, String returnReason, @android.support.annotation.Nullable AuthUserBean authUserBean, Subscriber subscriber) {
        new ReturnTakeoutDishesRequest(orderId, items, returnReason).setAuthUser(authUserBean).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((TakeoutOrderBean) response);
            }

            // The server sends back the whole updated order, so the cached entry is replaced with
            // putOrder rather than patched field by field.
            public void onResponse(TakeoutOrderBean order) {
                cache.putOrder(order);
                subscriber.onNext(order);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<TakeoutOrderBean> cancelOrder(long orderId, String returnReason, @android.support.annotation.Nullable AuthUserBean authUserBean) {
        // Cancels the whole order by sending a return-order request with the given reason.
        return Observable.create(subscriber -> pushReturnOrder(orderId, returnReason, authUserBean, subscriber));
    }

    private void pushReturnOrder(long orderId, String returnReason, @android.support.annotation.Nullable AuthUserBean authUserBean, Subscriber subscriber) {
        new ReturnTakeoutOrderRequest(orderId, returnReason).setAuthUser(authUserBean).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object response) {
                onResponse((TakeoutOrderBean) response);
            }

            // As with returned dishes, the full order from the server replaces the cached copy.
            public void onResponse(TakeoutOrderBean order) {
                cache.putOrder(order);
                subscriber.onNext(order);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    /**
     * ========================================================================================
     * 外卖打包费设置
     * ========================================================================================
     */

    @Override
    public Observable<BalingChargeDetailBean> getBalingCharges(BaseShopRequest request) {
        // Packing charges go straight through Retrofit with no local storage, and errors come from
        // the API observable unwrapped.
        return api.getBalingChargeDetail(request);
    }

    @Override
    public Observable<BalingChargeDetailBean> updateBalingCharge(UpdateBalingChargeDetailRequest request) {
        // Same direct call for saving packing charges; the caller builds the request.
        return api.updateBalingChargeDetail(request);
    }
}
