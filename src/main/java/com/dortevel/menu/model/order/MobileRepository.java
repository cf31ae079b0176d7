/*
 * Implements SelfHelpApi for mobile ordering: reading and saving settings, polling self-service
 * orders, claiming orders for printing, reporting print results and returning items. Each public
 * method returns an Observable whose OnSubscribe helper calls back into a package-private method,
 * so nothing is sent until subscription and each subscription sends one request. That method
 * executes the request with a BlockingPostTask.Listener. On success it updates SettingInfo or the
 * shared MpSelfOrderCache, then emits one value and completes; on failure it emits a
 * ResponseError. Print and return responses change cached orders in place, while subscribers
 * receive clones.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.mobile.MobileSettingBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.ApplyPrintingSuccess;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpReturnItemsSuccess;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.PutPrintResultSuccess;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.log.PollingLog;
import com.dortevel.menu.model.cache.MpSelfOrderCache;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.mobile.GetMobileSettingRequest;
import com.dortevel.menu.model.cloud.mobile.ModMobileSettingRequest;
import com.dortevel.menu.model.cloud.mobile.selfhelp.ApplyPrintingRequest;
import com.dortevel.menu.model.cloud.mobile.selfhelp.ApplyPrintingResponse;
import com.dortevel.menu.model.cloud.mobile.selfhelp.MpOrderListRequest;
import com.dortevel.menu.model.cloud.mobile.selfhelp.MpOrderListResponse;
import com.dortevel.menu.model.cloud.mobile.selfhelp.MpReturnItemsRequest;
import com.dortevel.menu.model.cloud.mobile.selfhelp.MpReturnItemsResponse;
import com.dortevel.menu.model.cloud.mobile.selfhelp.PutPrintResultRequest;
import com.dortevel.menu.model.cloud.mobile.selfhelp.PutPrintResultResponse;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MobileRepository implements SelfHelpApi {

    /**
     * Shared by every call. It holds the polled orders, the cutoff sent with each poll, and a
     * watermark updated from the settlement day start.
     */
    private final MpSelfOrderCache cache;

    public MobileRepository(MpSelfOrderCache cache) {
        this.cache = cache;
    }

    /*==========================================
     * 扫码点单设置
     ==========================================*/
    @Override
    public Observable<MobileSettingBean> getMobileSetting() {
        // Observable.create defers the work, so each subscriber triggers its own
        // GetMobileSettingRequest.
        return Observable.create(FetchSettingCall.create(this));
    }

    /**
     * The server fields mode, print_at_accepted_confirm_order, weixin_order_config and
     * enable_print_mobile_bill are written into SettingInfo. The other listed fields of the
     * emitted bean are overwritten with locally stored values, so the result mixes server and
     * device settings.
     */
    final void fetchSetting(final Subscriber subscriber) {
        new GetMobileSettingRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                // The cast assumes the request delivers a MobileSettingBean; any other type throws
                // ClassCastException here.
                handleSetting((MobileSettingBean) o);
            }

            public void handleSetting(MobileSettingBean bean) {
                // 模式为 0 时需确认点单
                SettingInfo.setMobileConfirmOrder(bean.mode == MobileSettingBean.MODE_CONFIRM_ORDER);
                // 是否自动打印新订单小票
                SettingInfo.setPrintNoteAutomatically(bean.print_at_accepted_confirm_order);
                // 微信公众号点单设置
                SettingInfo.setMobileMpOrderSetting(bean.weixin_order_config);
                // 是否打印扫码点单小票
                SettingInfo.setEnablePrintMobileBill(bean.enable_print_mobile_bill);
                // 本地保存的打印方案
                bean.print_scheme = SettingInfo.getMobileOrderPrintScheme();
                // 是否新订单提醒
                bean.remind_at_received_confirm_order = SettingInfo.isMobileOrdersRemind();
                // 关联所有点单台
                bean.related_all_tables = SettingInfo.isAssociateAll();
                // 关联的台位
                bean.related_tables = SettingInfo.getAssociatedTables();
                // 是否自动接受快餐点单
                bean.auto_accept_snack_confirm_order = SettingInfo.isAutoAcceptMobileSnackOrder();

                // One bean per subscription is emitted, and only after SettingInfo has been
                // updated.
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                // Failures reach subscribers as onError with a ResponseError built from the
                // response, and SettingInfo is left untouched.
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<MobileSettingBean> updateMobileSetting(MobileSettingBean bean) {
        // SaveSettingCall captures the bean, which is sent once per subscription.
        return Observable.create(SaveSettingCall.create(this, bean));
    }

    /**
     * Sends the setting to the server and, only on success, copies it into SettingInfo. This
     * includes device-side fields such as print_scheme, remind, the related tables and snack
     * auto-accept.
     */
    void doSaveSetting(final MobileSettingBean setting, final Subscriber subscriber) {
        new ModMobileSettingRequest(setting).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                handleSaved((MobileSettingBean) o);
            }

            // The bean returned by the server is ignored: both SettingInfo and the emitted value
            // come from the setting that was sent.
            public void handleSaved(MobileSettingBean bean) {
                SettingInfo.setEnablePrintMobileBill(setting.enable_print_mobile_bill);
                SettingInfo.setMobileOrderPrintScheme(setting.print_scheme);
                // A mode equal to MODE_CONFIRM_ORDER is stored as true; any other mode stores
                // false.
                SettingInfo.setMobileConfirmOrder(setting.mode == MobileSettingBean.MODE_CONFIRM_ORDER);
                SettingInfo.setPrintNoteAutomatically(setting.print_at_accepted_confirm_order);
                SettingInfo.setMobileOrdersRemind(setting.remind_at_received_confirm_order);
                SettingInfo.setAssociateAll(setting.related_all_tables);
                SettingInfo.setAssociatedTables(setting.related_tables);
                SettingInfo.setAutoAcceptMobileSnackOrder(setting.auto_accept_snack_confirm_order);

                subscriber.onNext(setting);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                // On failure SettingInfo keeps its previous values.
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    /*==========================================
     * 微信点餐订单
     ==========================================*/
    @Override
    public Observable<List<MpSelfOrderBean>> getSelfOrders() {
        return Observable.create(FetchSelfOrdersCall.create(this));
    }

    void fetchSelfOrders(final Subscriber subscriber) {
        // The cutoff logged as "since" is the same value sent with the request.
        PollingLog.info(MobileRepository.class, "[mobile self order] since:" + cache.getCutoff());
        new MpOrderListRequest(cache.getCutoff()).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                handleOrders((MpOrderListResponse) o);
            }

            public void handleOrders(MpOrderListResponse response) {
                // Only responses with at least one order are logged as JSON.
                if (response.orders.size() > 0)
                    PollingLog.info(MobileRepository.class, JsonUtils.toJson(response));

                // Orders are added before the cutoff moves to response.timestamp, so the next poll
                // starts from this response's timestamp. On failure the cutoff is unchanged and
                // the next poll sends the same value again.
                cache.addAll(response.orders);
                cache.setCutoff(response.timestamp);
                cache.updateWatermark(response.settlement_day_began_at);

                // Emits the whole cache, not just response.orders, so subscribers also see orders
                // from earlier polls.
                subscriber.onNext(cache.getAll());
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                PollingLog.error(MobileRepository.class, JsonUtils.toJson(response));
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<ApplyPrintingSuccess> applyPrinting(List<MpSelfOrderBean> orders) {
        return Observable.create(ApplyPrintingCall.create(this, orders));
    }

    /**
     * An empty list completes without onNext and without any request, so subscribers get no
     * ApplyPrintingSuccess.
     */
    void doApplyPrinting(List orders, final Subscriber subscriber) {
        if (orders.size() == 0) {
            subscriber.onCompleted();
            return;
        }

        // Ids are copied in list order; for example, orders with ids 7 and 9 give {7, 9}. Every
        // element must be an MpSelfOrderBean, or the cast throws.
        long[] ids = new long[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            MpSelfOrderBean order = (MpSelfOrderBean) orders.get(i);
            ids[i] = order.id;
        }

        PollingLog.info(MobileRepository.class, "apply to print orders:" + JsonUtils.toJson(ids));
        new ApplyPrintingRequest(ids).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                handleApplyPrinting((ApplyPrintingResponse) o);
            }

            // The server splits the ids into blocked and printable. Orders in both groups are
            // marked as printing in the cache, and each list receives order.clone().
            public void handleApplyPrinting(ApplyPrintingResponse response) {
                ApplyPrintingSuccess success = new ApplyPrintingSuccess();

                success.blocked = new ArrayList<>();
                for (long id : response.blocked) {
                    // The result of getOrder is used without a null check, so every id the server
                    // returns must already be cached.
                    MpSelfOrderBean order = cache.getOrder(id);
                    order.setToPrinting();
                    success.blocked.add(order.clone());
                }

                success.printable = new ArrayList<>();
                for (long id : response.printable) {
                    MpSelfOrderBean order = cache.getOrder(id);
                    order.setToPrinting();
                    success.printable.add(order.clone());
                }

                // This passes cache.getAll() straight through, while doPutPrintResult copies it
                // into a new list.
                success.orders = cache.getAll();

                subscriber.onNext(success);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                PollingLog.error(MobileRepository.class, JsonUtils.toJson(response));
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<PutPrintResultSuccess> putPrintResult(List<MpSelfOrderBean> succeedOrders,
                                                            List<MpSelfOrderBean> failedOrders) {
        return Observable.create(PutPrintResultCall.create(this, succeedOrders, failedOrders));
    }

    /**
     * There is no empty check here: with both lists empty, a request with two empty id arrays is
     * still sent.
     */
    final void doPutPrintResult(List succeedOrders, List failedOrders, final Subscriber subscriber) {
        long[] succeedIds = new long[succeedOrders.size()];
        for (int i = 0; i < succeedOrders.size(); i++) {
            MpSelfOrderBean order = (MpSelfOrderBean) succeedOrders.get(i);
            succeedIds[i] = order.id;
        }

        long[] failedIds = new long[failedOrders.size()];
        for (int i = 0; i < failedOrders.size(); i++) {
            MpSelfOrderBean order = (MpSelfOrderBean) failedOrders.get(i);
            failedIds[i] = order.id;
        }

        PollingLog.info(MobileRepository.class,
                "succeedIds:" + JsonUtils.toJson(succeedIds) + ",failedIds:" +
                        JsonUtils.toJson(failedIds));

        // The server's print_fail and print_succeed lists decide the cached state, not the lists
        // passed in.
        new PutPrintResultRequest(succeedIds, failedIds).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                handlePutPrintResult((PutPrintResultResponse) o);
            }

            public void handlePutPrintResult(PutPrintResultResponse response) {
                PollingLog.info(MobileRepository.class, JsonUtils.toJson(response));
                PutPrintResultSuccess success = new PutPrintResultSuccess();

                success.print_failed = new ArrayList<>();
                for (long id : response.print_fail) {
                    MpSelfOrderBean order = cache.getOrder(id);
                    // Ids listed as failed are set with setToPrinted(false) and succeeded ones
                    // with true; both lists receive clones while the cache keeps the changed
                    // originals.
                    order.setToPrinted(false);
                    success.print_failed.add(order.clone());
                }

                success.print_succeed = new ArrayList<>();
                for (long id : response.print_succeed) {
                    MpSelfOrderBean order = cache.getOrder(id);
                    order.setToPrinted(true);
                    success.print_succeed.add(order.clone());
                }

                success.orders = new ArrayList<>();
                success.orders.addAll(cache.getAll());

                subscriber.onNext(success);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                PollingLog.error(MobileRepository.class, JsonUtils.toJson(response));
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<MpReturnItemsSuccess> returnItems(long orderId,
                                                        List<MpReturnItemsRequest.ReturnedItem> items,
                                                        @Nullable String note,
                                                        @Nullable AuthUserBean authUser) {
        // note and authUser may be null and are passed through to ReturnItemsCall unchanged.
        return Observable.create(ReturnItemsCall.create(this, orderId, items, note, authUser));
    }

    final void doReturnItems(final long orderId, List items, @Nullable String note,
                       @Nullable AuthUserBean authUser, final Subscriber subscriber) {
        // authUser, possibly null, is attached through setAuthUser before execute.
        new MpReturnItemsRequest(orderId, items, note).setAuthUser(authUser)
                .execute(new BlockingPostTask.Listener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleReturnItems((MpReturnItemsResponse) o);
                    }

                    public void handleReturnItems(MpReturnItemsResponse response) {
                        // orderId comes from the enclosing call, and the order must already be
                        // cached. The response then replaces status, items, quantities, total and
                        // return details on the cached order in place.
                        MpSelfOrderBean order = cache.getOrder(orderId);
                        order.status = response.status;
                        order.setItems(response.items);
                        order.dish_qty = response.dish_qty;
                        order.total = response.total;
                        order.returned_user = response.returned_user;
                        order.returned_amount = response.returned_amount;
                        order.returned_qty = response.returned_qty;
                        // returned_at takes response.updated_at, the same value given to
                        // updated_at.
                        order.returned_at = response.updated_at;
                        order.updated_at = response.updated_at;

                        MpReturnItemsSuccess success = new MpReturnItemsSuccess();
                        // Only a clone is emitted; the cache keeps the updated order for later
                        // polls and print calls.
                        success.order = order.clone();

                        subscriber.onNext(success);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(Response response) {
                        PollingLog.error(MobileRepository.class, JsonUtils.toJson(response));
                        subscriber.onError(new ResponseError(response));
                    }
                });
    }
}
