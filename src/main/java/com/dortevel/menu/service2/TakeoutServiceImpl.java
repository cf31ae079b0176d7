/*
 * Implements the takeout service by delegating to a cloud client that has the same simple name, an
 * in-memory order cache and a staff DAO. Cloud calls get their schedulers either from
 * SchedulerTransformers.io() or from explicit subscribeOn and observeOn pairs that deliver on the
 * Android main thread. Accepting an order, returning dishes and returning an order each chain side
 * effects: on success, the response becomes a success bean built partly from the order cache, and
 * a ticket may be sent to PrintActions. Fetch and return results carry
 * orderCache.getChangedOrders, so callers get the cache's current changed-order list.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.takeout.TakeoutAcceptOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutArrivedOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutDeliverOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.bean.business.takeout.TakeoutReturnDishesSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutReturnOrderSuccess;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBeanDao;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.log.PollingLog;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cache.TakeoutOrderCache;
import com.dortevel.menu.model.cloud.BaseShopRequest;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingResponse;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutDishesRequest;
import com.dortevel.menu.model.cloud.takeout.UpdateBalingChargeDetailRequest;
import com.dortevel.menu.model.order.TakeoutRepository;
import com.dortevel.menu.print.api.PrintActions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TakeoutServiceImpl implements TakeoutService {
    /**
     * Fully qualified because it shares its simple name with the interface implemented here; every
     * cloud operation goes through it.
     */
    private final com.dortevel.menu.model.order.TakeoutService cloudApi;
    /**
     * Shared in-memory order store, read by the cached-order getters and by the success beans
     * built after accept and return calls.
     */
    private final TakeoutOrderCache orderCache;
    /**
     * Local table of delivery staff; getDeliveryStaff loads all its rows without contacting the
     * cloud.
     */
    private final TakeoutDeliveryStaffBeanDao staffDao;

    public TakeoutServiceImpl(com.dortevel.menu.model.order.TakeoutService cloudApi, TakeoutOrderCache orderCache, TakeoutDeliveryStaffBeanDao staffDao) {
        this.cloudApi = cloudApi;
        this.orderCache = orderCache;
        this.staffDao = staffDao;
    }

    @Override
    public List<TakeoutDeliveryStaffBean> getDeliveryStaff() {
        return staffDao.loadAll();
    }

    @Override
    public Observable<GetTakeoutBusinessSettingResponse> saveBusinessSetting(TakeoutBusinessTimeBean businessTime, DeliverySettingBean delivery
            , BalingChargesBean balingCharges, PrintSettingBean printSetting) {
        // Only adds schedulers; the cloud response passes through unchanged.
        return cloudApi.saveBusinessSetting(businessTime, delivery, balingCharges, printSetting)
            .compose(SchedulerTransformers.<GetTakeoutBusinessSettingResponse>io());
    }

    @Override
    public Observable<Object> loadShopData() {
        // 获取外卖商家设置
        Observable getSettingObservable = cloudApi.getBusinessSetting();
        // 获取外卖商家包装费设置
        Observable getBalingChargesObservable = cloudApi.getBalingCharges(new BaseShopRequest());
        // merge interleaves both responses in arrival order as untyped Objects, so subscribers
        // must tell them apart by type. The stream completes after both sources complete, and an
        // error from either ends it.
        return Observable.merge(getSettingObservable, getBalingChargesObservable)
            .compose(SchedulerTransformers.<Object>io());
    }

    @Override
    public Observable<List<TakeoutDeliveryStaffBean>> fetchDeliveryStaffList() {
        return cloudApi.getDeliveryStaffList().compose(SchedulerTransformers.<List<TakeoutDeliveryStaffBean>> io());
    }

    @Override
    public Observable<TakeoutDeliveryStaffBean> findDeliveryStaff(String name, String phone) {
        return cloudApi.getDeliveryStaff(name, phone).compose(SchedulerTransformers.<TakeoutDeliveryStaffBean> io());
    }

    @Override
    public Observable<Long[]> removeDeliveryStaffs(Long[] ids) {
        // The ids go unchanged to the cloud client's deleteOrders call, and that call's emission
        // is passed on.
        return cloudApi.deleteOrders(ids).compose(SchedulerTransformers.<Long[]>io());
    }

    @Override
    public Observable<TakeoutDeliveryStaffBean> saveDeliveryStaff(TakeoutDeliveryStaffBean staff) {
        return cloudApi.saveDeliveryStaff(staff)
            .compose(SchedulerTransformers.<TakeoutDeliveryStaffBean>io());
    }

    @Override
    public Observable<BalingChargeDetailBean> updateBalingCharge(BalingChargeDetailBean detail) {
        // The detail is wrapped in an UpdateBalingChargeDetailRequest before it is sent.
        return cloudApi.updateBalingCharge(new UpdateBalingChargeDetailRequest(detail))
            .compose(SchedulerTransformers.<BalingChargeDetailBean>io());
    }

    @Override
    public List<TakeoutOrderBean> getCachedOrders() {
        return orderCache.getChangedOrders();
    }

    @Override
    public int getCachedOrderCount() {
        // Comes from countToAccept, a count separate from the changed-order list returned by
        // getCachedOrders.
        return orderCache.countToAccept();
    }

    @Override
    public void clearCachedOrders() {
        // reset sync time
        orderCache.setLastSyncTime(0L);
    }

    @Override
    public Observable<List<TakeoutOrderBean>> fetchOrders() {
        // The map below discards the server's emitted list and emits the cache's changed orders
        // instead. The cloud call is subscribed on an io thread and results arrive on the main
        // thread.
        return cloudApi.getTakeoutOrders()
            .map(new Func1<List<TakeoutOrderBean>, List<TakeoutOrderBean>>() {
                @Override
                public List<TakeoutOrderBean> call(List<TakeoutOrderBean> orderBeans) {
                    // the result is read back from the memory cache
                    return orderCache.getChangedOrders();
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());

    }

    @Override
    public Observable<TakeoutAcceptOrderSuccess> acceptOrder(long id) {
        // doOnNext sits before observeOn, so printing runs on the emitting background thread and
        // only after the cloud call succeeds; an error skips printing.
        return cloudApi.acceptOrder(id)
            .doOnNext(new Action1<TakeoutAcceptOrderSuccess>() {
                @Override
                public void call(TakeoutAcceptOrderSuccess takeoutAcceptOrderSuccess) {
                    printAcceptedOrder(takeoutAcceptOrderSuccess);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    private void printAcceptedOrder(TakeoutAcceptOrderSuccess takeoutAcceptOrderSuccess) {
        // Prints only when own is 1. The order is looked up in the cache by the response id and
        // must be there, or reading its id throws; the printer receives a clone of the cached
        // bean.
        if(takeoutAcceptOrderSuccess.own == 1){
            TakeoutOrderBean takeoutOrderBean = orderCache.getOrder(takeoutAcceptOrderSuccess.id);
            PollingLog.debug(TakeoutServiceImpl.class, "print takeout order,id:" + takeoutOrderBean.id + ",sn：" + takeoutOrderBean.sn);
            PrintActions.printTakeoutAccept(takeoutOrderBean.clone());
        }
    }

    @Override
    public Observable<TakeoutDeliverOrderSuccess> deliverOrder(long id, long staffId) {
        // Subscribed on a new thread rather than on the io scheduler used by the neighbouring
        // order actions.
        return cloudApi.deliverOrder(id, staffId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread());
    }

    @Override
    public Observable<TakeoutArrivedOrderSuccess> arriveOrder(long id) {
        return cloudApi.arriveOrder(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<TakeoutReturnDishesSuccess> returnDishes(TakeoutOrderBean takeoutOrderBean, TakeoutOrderItemBean itemBean,
                                                               final float returnQty, String returnReason, @android.support.annotation.Nullable AuthUserBean authUser){
        // Final copies so the anonymous map and print functions below can capture them.
        final TakeoutOrderItemBean item = itemBean;
        final float quantity = returnQty;
        // The request carries exactly one line, this item's id with the returned quantity. For
        // example, item 15 with returnQty 2 becomes a list holding one entry with id 15 and
        // returned_qty 2.
        List<ReturnTakeoutDishesRequest.ReturnItem> items = new ArrayList<>();
        ReturnTakeoutDishesRequest.ReturnItem returnItem = new ReturnTakeoutDishesRequest.ReturnItem();
        returnItem.id = item.id;
        returnItem.returned_qty = quantity;
        items.add(returnItem);
        // Read from the argument before the call, so whether a return ticket prints depends on the
        // order's state at request time, not on the response.
        final boolean toDelivery = takeoutOrderBean.isToDelivery();

        return cloudApi.returnDishes(takeoutOrderBean.id, items, returnReason, authUser)
            .map(new Func1<TakeoutOrderBean, TakeoutReturnDishesSuccess>() {
                @Override
                public TakeoutReturnDishesSuccess call(TakeoutOrderBean takeoutOrderBean) {
                    return buildReturnDishesSuccess(takeoutOrderBean);
                }

                public TakeoutReturnDishesSuccess buildReturnDishesSuccess(TakeoutOrderBean takeoutOrderBean) {
                    // The caller's item bean is changed in place to the returned quantity, and
                    // only after the cloud call succeeds.
                    item.returned_qty = quantity;

                    TakeoutReturnDishesSuccess returnDishesSuccess = new TakeoutReturnDishesSuccess();
                    // returned_order is a clone of the cached order that matches the response id,
                    // not the response bean itself; if that id is not cached, this line throws.
                    // returned_items holds a clone of the updated item.
                    returnDishesSuccess.returned_order = orderCache.getOrder(takeoutOrderBean.id).clone();
                    returnDishesSuccess.returned_items = new ArrayList<>();
                    returnDishesSuccess.returned_items.add(item.clone());
                    returnDishesSuccess.orders = orderCache.getChangedOrders();
                    return returnDishesSuccess;
                }
            })
            .doOnNext(new Action1<TakeoutReturnDishesSuccess>() {
                @Override
                public void call(TakeoutReturnDishesSuccess takeoutReturnDishesSuccess) {
                    printReturnedDishes(takeoutReturnDishesSuccess);
                }

                public void printReturnedDishes(TakeoutReturnDishesSuccess takeoutReturnDishesSuccess) {
                    // Prints only for orders flagged for delivery; other returns complete without
                    // a ticket.
                    if(toDelivery){
                        PollingLog.debug(TakeoutServiceImpl.class,"print return takeout dishes, order:" +
                            JsonUtils.toJson(takeoutReturnDishesSuccess.returned_order) + ",returned_items:" + JsonUtils.toJson(takeoutReturnDishesSuccess.returned_items));
                        PrintActions.printTakeoutReturn(takeoutReturnDishesSuccess.returned_order, takeoutReturnDishesSuccess.returned_items);
                    }
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TakeoutReturnOrderSuccess> returnOrder(TakeoutOrderBean takeoutOrderBean, String returnReason, @android.support.annotation.Nullable AuthUserBean authUser){
        final boolean toDelivery = takeoutOrderBean.isToDelivery();
        return cloudApi.cancelOrder(takeoutOrderBean.id, returnReason, authUser)
            .map(new Func1<TakeoutOrderBean, TakeoutReturnOrderSuccess>() {
                @Override
                public TakeoutReturnOrderSuccess call(TakeoutOrderBean takeoutOrderBean) {
                    return buildReturnOrderSuccess(takeoutOrderBean);
                }

                public TakeoutReturnOrderSuccess buildReturnOrderSuccess(TakeoutOrderBean takeoutOrderBean) {
                    TakeoutReturnOrderSuccess returnOrderSuccess = new TakeoutReturnOrderSuccess();
                    // Unlike returnDishes, the response bean itself becomes returned_order, and
                    // the cache is read only for the changed-order list.
                    returnOrderSuccess.returned_order = takeoutOrderBean;
                    returnOrderSuccess.orders = orderCache.getChangedOrders();
                    return returnOrderSuccess;
                }
            })
            .doOnNext(new Action1<TakeoutReturnOrderSuccess>() {
                @Override
                public void call(TakeoutReturnOrderSuccess takeoutReturnOrderSuccess) {
                    printReturnedOrder(takeoutReturnOrderSuccess);
                }

                public void printReturnedOrder(TakeoutReturnOrderSuccess takeoutReturnOrderSuccess){
                    if(toDelivery){
                        PollingLog.debug(TakeoutServiceImpl.class,"print return takeout order ,order:" + JsonUtils.toJson(takeoutReturnOrderSuccess.returned_order));
                        // The printer receives a clone rather than the bean emitted to
                        // subscribers.
                        PrintActions.printTakeoutReturn(takeoutReturnOrderSuccess.returned_order.clone());
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }
}
