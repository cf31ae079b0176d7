/*
 * Polls self-service mobile orders, prints those due for printing and uploads the print results.
 * Subscribing to observeRefresh runs waitAndRefresh: without business permission it errors, when
 * idle it starts refreshOrders, and when a task is running it waits in 300 ms steps until the task
 * ends or 30 s pass since the task started. refreshOrders chains fetch, apply-printing, printing
 * and result upload; each stage publishes the order list and count on the event bus, and print
 * results are kept in a local table until the server confirms them. taskIdle and
 * refreshSubscription are the shared state, and stopTask resets both.
 */
package com.dortevel.menu.service;

import android.content.Context;
import android.media.MediaPlayer;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.ApplyPrintingSuccess;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.PutPrintResultSuccess;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.orm.TMpSelfPrintedOrderBean;
import com.dortevel.menu.dao.orm.TMpSelfPrintedOrderBeanDao;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.log.PollingLog;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.task.PrintTask;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SelfHelpApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手机自助点单打印
 */
public class SelfOrderPrintManager {

    public static final long REFRESH_INTERVAL_MS = 60 * 1000;

    /**
     * Event key that receives either the latest order list or, after a failed refresh, the
     * Throwable, so listeners must check the type.
     */
    public static final String ORDER_LIST_EVENT = SelfOrderPrintManager.class.getName() + "order_list";

    /**
     * Event key carrying the count from getSelfOrderCount after each stage, and 0 after stopTask;
     * OrderHeadService adds it into its floating badge total.
     */
    public static final String FAILED_COUNT_EVENT = SelfOrderPrintManager.class.getName() + "failed_count";

    /**
     * Limit for a whole refresh chain, 30 * 1000 = 30000 ms; used both as the Rx timeout and as
     * the wait cutoff in waitAndRefresh.
     */
    private static final long TASK_TIMEOUT_MS = 30 * 1000;

    private final Context context;
    private final TMpSelfPrintedOrderBeanDao printedOrderDao;
    private final SelfHelpApi orderRepository;
    private Subscription refreshSubscription = null;
    /**
     * False while a refresh chain runs; volatile because it is cleared on Rx worker threads and
     * polled by waiting callers on other threads.
     */
    private volatile boolean taskIdle = true;
    /**
     * Start time of the current chain; e.g. for a chain started at t that is still busy at t +
     * 30300 ms, a waiter cancels it and marks the manager idle.
     */
    private volatile long lastRefreshTime;
    /**
     * Created on the first print failure and reused for later sounds.
     */
    private MediaPlayer newOrderPlayer;

    @Inject
    public SelfOrderPrintManager(Context context,
                                 TMpSelfPrintedOrderBeanDao printedOrderDao,
                                 SelfHelpApi orderRepository) {
        this.context = context;
        this.printedOrderDao = printedOrderDao;
        this.orderRepository = orderRepository;
    }

    /**
     * 创建一个刷新订单列表的observable
     */
    public synchronized Observable<Boolean> observeRefresh() {
        return Observable.create(RefreshOnSubscribe.create(this));
    }

    void waitAndRefresh(Subscriber<? super Boolean> subscriber) {
        // Without business-center permission the subscriber gets an error and no request is made.
        if (!UserInfo.hasPermission(PermissionBean.BUSINESS_PERMISSION_ID)) {
            subscriber.onError(new Throwable("抱歉,您没有营业中心权限, 无法刷新手机订单!"));
        } else if (taskIdle) {
            lastRefreshTime = System.currentTimeMillis();
            refreshOrders(subscriber);
        } else {
            // Busy path, waiting on the subscribing thread in 300 ms steps. If the running chain
            // is older than TASK_TIMEOUT_MS, it is cancelled and the flag forced idle; either way
            // this subscriber gets true and completes without starting a new refresh.
            while (!taskIdle) {
                LogUtils.logDebug("waiting task to complete...");
                PollingLog.debug(SelfOrderPrintManager.class, "[mobile self order] waiting task to complete...");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                long waitTime = System.currentTimeMillis() - lastRefreshTime;
                if (waitTime > TASK_TIMEOUT_MS) {
                    if (refreshSubscription != null) {
                        refreshSubscription.unsubscribe();
                        refreshSubscription = null;
                    }
                    taskIdle = true;
                }
            }
            subscriber.onNext(taskIdle);
            subscriber.onCompleted();
        }
    }

    /**
     * Cancels a running chain, publishes a zero count so the badge total drops, and marks idle so
     * the next refresh starts at once.
     */
    public synchronized void stopTask() {
        PollingLog.debug(SelfOrderPrintManager.class, "[mobile self order] stop order task");
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        EventBus.getInstance().put(FAILED_COUNT_EVENT, 0);
        taskIdle = true;
    }

    private void refreshOrders(final Subscriber<? super Boolean> subscriber) {
        PollingLog.debug(SelfOrderPrintManager.class, "[mobile self order] refresh order...");
        // Marked busy before subscribing, so concurrent waitAndRefresh calls take the waiting
        // path.
        taskIdle = false;
        refreshSubscription = orderRepository.getSelfOrders()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<List<MpSelfOrderBean>, Observable<ApplyPrintingSuccess>>() {
                    @Override
                    public Observable<ApplyPrintingSuccess> call(List<MpSelfOrderBean> mpSelfOrderBeens) {
                        //通知其他地方订单列表刷新了
                        publishOrders(mpSelfOrderBeens);

                        List<MpSelfOrderBean> toPrint = new ArrayList<>();
                        // Only orders flagged for printing are sent: card, serial and table-name
                        // modes need auto-accept enabled in settings, table-capacity mode needs a
                        // related table, and any other mode is skipped.
                        for (MpSelfOrderBean order : mpSelfOrderBeens) {
                            if (order.isToPrinting()) {
                                switch (order.mode) {
                                    case MpSelfOrderBean.MODE_CARD_NO:
                                    case MpSelfOrderBean.MODE_SERIAL_NO:
                                    case MpSelfOrderBean.MODE_TABLE_NAME:
                                        if (SettingInfo.isAutoAcceptMobileSnackOrder()) {
                                            //快餐手机单自动接单才确认, 否则只刷新
                                            toPrint.add(order);
                                        }
                                        break;
                                    case MpSelfOrderBean.MODE_TABLE_CAPACITY:
                                        if (order.isRelated) {
                                            //关联桌台的才确认
                                            toPrint.add(order);
                                        }
                                        break;
                                }
                            }
                        }
                        // The server decides which of these may print; its response carries the
                        // full list and the printable subset.
                        return orderRepository.applyPrinting(toPrint);
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ApplyPrintingSuccess, Observable<List<MpSelfOrderBean>>>() {
                    @Override
                    public Observable<List<MpSelfOrderBean>> call(ApplyPrintingSuccess applyPrintingResponse) {
                        //确认部分打印状态
                        publishOrders(applyPrintingResponse.orders);

                        List<MpSelfOrderBean> toPrint = applyPrintingResponse.printable;
                        LogUtils.logDebug("printing order size:" + toPrint.size());
                        for (MpSelfOrderBean bean : toPrint) {
                            LogUtils.logDebug("printing order:" + bean.id);
                        }
                        // Blocks an io thread until every printable order has a result; an empty
                        // list emits after a single 300 ms sleep.
                        return createPrintObservable(toPrint);
                    }
                })

                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<List<MpSelfOrderBean>, Observable<PutPrintResultSuccess>>() {
                    @Override
                    public Observable<PutPrintResultSuccess> call(List<MpSelfOrderBean> mpSelfOrderBeens) {
                        // The upload is built from the local table, so stored results from earlier
                        // runs whose upload never completed are sent again along with this run's.
                        List<MpSelfOrderBean> printed = new ArrayList<>();
                        List<MpSelfOrderBean> failed = new ArrayList<>();

                        RepositoryUptodate:
                        {
                            List<TMpSelfPrintedOrderBean> all = printedOrderDao.loadAll();

                            //按打印状态区分本地已打印的订单
                            for (TMpSelfPrintedOrderBean tOrderBean : all) {
                                MpSelfOrderBean orderBean = (MpSelfOrderBean) JsonUtils.fromJson(tOrderBean.getObject(), (Type) MpSelfOrderBean.class);
                                // A stored row that does not parse fails the assertion, which
                                // throws and ends the chain through onError.
                                Assert.assertTrue(orderBean != null);

                                if (orderBean.print_status == MpSelfOrderBean.PRINT_SUCCESS) {
                                    printed.add(orderBean);
                                } else {
                                    failed.add(orderBean);
                                }
                            }
                        }

                        return orderRepository
                                .putPrintResult(printed, failed);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .timeout(TASK_TIMEOUT_MS, TimeUnit.MILLISECONDS, Observable.error(new Throwable(ResourceUtils.getString(R.string.toast_mp_order_self_task_time_out))))
                .subscribe(new ResponseSubscriber() {

                    @Override
                    public void onNext(Object responseBean) {
                        handlePrintResult((PutPrintResultSuccess) responseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error is also posted on ORDER_LIST_EVENT for list views, and the
                        // busy flag is cleared before the caller is notified.
                        EventBus.getInstance().put(ORDER_LIST_EVENT, e);
                        taskIdle = true;
                        subscriber.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        taskIdle = true;
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    // Publishes the server's updated orders, then deletes the orders the server
                    // confirmed as failed or succeeded from the local table by key, so they are
                    // not uploaded again.
                    void handlePrintResult(PutPrintResultSuccess response) {
                        super.onNext(response);
                        //更新打印状态
                        publishOrders(response.orders);
                        //删除已经成功 和 失败的本地订单
                        List printedIds = new ArrayList<>();
                        for (MpSelfOrderBean bean : response.print_failed) {
                            printedIds.add(bean.getKey());
                        }
                        for (MpSelfOrderBean bean : response.print_succeed) {
                            printedIds.add(bean.getKey());
                        }
                        printedOrderDao.deleteByKeyInTx(printedIds);
                    }


                });
    }

    /**
     * Each call fetches the count from the repository again and publishes it with the list.
     */
    private void publishOrders(List<MpSelfOrderBean> orders) {
        EventBus.getInstance().put(ORDER_LIST_EVENT, orders);
        EventBus.getInstance().put(FAILED_COUNT_EVENT, orderRepository.getSelfOrderCount());
    }

    /**
     * 将订单打印
     */
    private Observable<List<MpSelfOrderBean>> createPrintObservable(final List<MpSelfOrderBean> orders) {
        return Observable.create(PrintOnSubscribe.create(this, orders));
    }

    /**
     * Starts every print asynchronously, then sleeps in 300 ms steps until each callback has added
     * its order; e.g. three orders that finish within 700 ms are emitted after the 900 ms check.
     * Success and failure both count as done, and both store the order locally with its print
     * flag.
     */
    void printOrders(List orders, final Subscriber<List<MpSelfOrderBean>> subscriber) {
        final List<MpSelfOrderBean> printedOrders = new ArrayList<>();
        for (final MpSelfOrderBean bean : (List<MpSelfOrderBean>) orders) {
            printOrder(bean, new PrintCallback() {
                @Override
                public void onPrinted() {
                    //打印成功
                    bean.setToPrinted(true);
                    //保存到打印完订单列表
                    savePrintedOrder(bean);
                    printedOrders.add(bean);
                }

                @Override
                public void onPrintFailed() {
                    //打印失败
                    bean.setToPrinted(false);
                    //保存到打印完订单列表
                    savePrintedOrder(bean);
                    printedOrders.add(bean);
                }
            });
        }

        do {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (printedOrders.size() != orders.size());
        subscriber.onNext(printedOrders);
        subscriber.onCompleted();
    }

    /**
     * Stores the whole order as JSON keyed by its id, replacing any earlier row for the same
     * order, with the current time as print time.
     */
    private void savePrintedOrder(MpSelfOrderBean bean) {
        long printTime = System.currentTimeMillis();
        TMpSelfPrintedOrderBean printed = new TMpSelfPrintedOrderBean();
        printed.setId(bean.id);
        printed.setPrint_time(printTime);
        printed.setObject(JsonUtils.toJson(bean));
        printedOrderDao.insertOrReplaceInTx(printed);

    }

    /**
     * 打印手机下单
     */
    private void printOrder(MpSelfOrderBean bean, final PrintCallback callback) {
        PollingLog.debug(SelfOrderPrintManager.class, "printOrder:" + JsonUtils.toJson(bean));
        // Maps dispatcher results to the callback: complete and spare-success count as printed,
        // while a failure or no printer plays the new-order sound and counts as failed.
        PrintFlows.sendPhoneOrder(false, bean, new PrintTaskDispatcher.PrintDispatchCallback() {
            @Override
            public void onComplete() {
                callback.onPrinted();
            }

            @Override
            public void onFailed(String errorTitle, ArrayList<PrintTask> failedTasks) {
                playNewOrderSound(context);
                callback.onPrintFailed();
            }

            @Override
            public void onNoPrinter() {
                playNewOrderSound(context);
                callback.onPrintFailed();
            }

            @Override
            public void onSpareSuccess(String errorTitle, ArrayList<PrintTask> failedTasks) {
                callback.onPrinted();
            }
        });
    }

    private void playNewOrderSound(Context context) {
        if (newOrderPlayer == null) {
            newOrderPlayer = MediaPlayer.create(context, R.raw.new_order);
        }
        newOrderPlayer.start();
    }

    /**
     * printOrders expects exactly one call per order; its wait ends only when the number of calls
     * equals the order count.
     */
    public interface PrintCallback {
        /**
         * 订单打印成功
         */
        void onPrinted();

        /**
         * 订单打印失败
         */
        void onPrintFailed();
    }

}
