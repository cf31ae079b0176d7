/*
 * Serves self-help orders from two sources: the local MpSelfOrderCache for synchronous reads, and
 * the model-layer SelfHelpApi for Observable calls. putPrintResult and returnItems also push
 * orders to ProductionOrderSender from a doOnNext step. Each emitted result therefore triggers a
 * send before the subscriber's onNext sees it. Nothing is sent unless the Observable is
 * subscribed.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.mobile.MobileSettingBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.ApplyPrintingSuccess;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpReturnItemsSuccess;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.PutPrintResultSuccess;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cloud.mobile.selfhelp.MpReturnItemsRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 掌中点餐相关
 */
public class SelfHelpApiImpl implements SelfHelpApi {

    private final com.dortevel.menu.model.order.SelfHelpApi selfHelpModel;
    /**
     * Read directly on the caller's thread by the two methods that do not return an Observable.
     */
    private final com.dortevel.menu.model.cache.MpSelfOrderCache cache;
    /**
     * Receives only orders whose mode is MODE_CARD_NO, MODE_SERIAL_NO or MODE_TABLE_NAME.
     */
    private final ProductionOrderSender printer;

    public SelfHelpApiImpl(com.dortevel.menu.model.order.SelfHelpApi selfHelpModel, com.dortevel.menu.model.cache.MpSelfOrderCache cache, ProductionOrderSender printer) {
        this.selfHelpModel = selfHelpModel;
        this.cache = cache;
        this.printer = printer;
    }

    @Override
    public List<MpSelfOrderBean> getCachedSelfOrders() {
        return cache.getAll();
    }

    /**
     * Counts through countFailed rather than getAll, so the result need not equal the size of
     * getCachedSelfOrders().
     */
    @Override
    public int getSelfOrderCount() {
        return cache.countFailed();
    }

    @Override
    public Observable<MobileSettingBean> getMobileSetting() {
        return selfHelpModel.getMobileSetting()
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<MobileSettingBean> saveMobileSetting(MobileSettingBean setting) {
        return selfHelpModel.updateMobileSetting(setting)
            .compose(SchedulerTransformers.io());
    }

    /**
     * Unlike the two settings calls, this order fetch and applyPrinting below are returned without
     * SchedulerTransformers.io().
     */
    @Override
    public Observable<List<MpSelfOrderBean>> getSelfOrders() {
        return selfHelpModel.getSelfOrders();
    }

    @Override
    public Observable<ApplyPrintingSuccess> applyPrinting(List<MpSelfOrderBean> selfOrderList) {
        return selfHelpModel.applyPrinting(selfOrderList);
    }

    @Override
    public Observable<PutPrintResultSuccess> putPrintResult(List<MpSelfOrderBean> printedSelfOrderList, List<MpSelfOrderBean> needSaveSelfOrderList) {
        // doOnNext sits after the compose step, so the send runs on whatever scheduler that
        // transformer leaves the chain on. If the action throws, RxJava delivers the exception as
        // onError instead of the result.
        return selfHelpModel.putPrintResult(printedSelfOrderList, needSaveSelfOrderList)
            .compose(SchedulerTransformers.io())
            .doOnNext(new Action1<PutPrintResultSuccess>() {
                @Override
                public void call(PutPrintResultSuccess result) {
                    sendPrinted(result);
                }

                // Filters print_succeed down to the three modes: for example, three succeeded
                // orders of which one has another mode give a list of two. The list is sent even
                // when it is empty, and a null print_succeed makes the for-each loop throw a
                // NullPointerException.
                public void sendPrinted(PutPrintResultSuccess result) {
                    List<MpSelfOrderBean> selfOrders = new ArrayList<>();
                    for (MpSelfOrderBean order : result.print_succeed) {
                        if (order.mode == MpSelfOrderBean.MODE_CARD_NO
                            || order.mode == MpSelfOrderBean.MODE_SERIAL_NO
                            || order.mode == MpSelfOrderBean.MODE_TABLE_NAME) {
                            selfOrders.add(order);
                        }
                    }
                    printer.sendSelfOrders(selfOrders);
                }
            });
    }

    @Override
    public Observable<MpReturnItemsSuccess> returnItems(long originalOrderId, List<MpReturnItemsRequest.ReturnedItem> returnItems, @android.support.annotation.Nullable String returnReason, @android.support.annotation.Nullable AuthUserBean authUser) {
        return selfHelpModel.returnItems(originalOrderId, returnItems, returnReason, authUser)
            .compose(SchedulerTransformers.io())
            .doOnNext(new Action1<MpReturnItemsSuccess>() {
                @Override
                public void call(MpReturnItemsSuccess result) {
                    sendReturned(result);
                }

                // Unlike sendPrinted, nothing is sent when the returned order's mode is outside
                // the three. A matching order is wrapped in a new single-element list because
                // sendSelfOrders takes a list.
                public void sendReturned(MpReturnItemsSuccess result) {
                    if (result.order.mode == MpSelfOrderBean.MODE_CARD_NO
                        || result.order.mode == MpSelfOrderBean.MODE_SERIAL_NO
                        || result.order.mode == MpSelfOrderBean.MODE_TABLE_NAME) {
                        List<MpSelfOrderBean> selfOrders = new ArrayList<>();
                        selfOrders.add(result.order);
                        printer.sendSelfOrders(selfOrders);
                    }
                }
            });
    }
}
