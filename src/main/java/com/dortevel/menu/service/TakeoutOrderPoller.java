/*
 * Fetches takeout orders once per subscription and publishes the results on the EventBus. It
 * announces orders that are new since the last fetch and, when auto-accept is on, accepts each
 * order that is waiting. OrderPollingManager subscribes to observeRefresh repeatedly. refreshDone
 * and lastRefreshTime stop two fetches from overlapping: a later call waits until the first one
 * finishes or passes the timeout. stopTask cancels the current fetch and resets that state.
 */
package com.dortevel.menu.service;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.SpeechUtils;
import com.dortevel.menu.lib.utils.common.log.PollingLog;
import com.dortevel.menu.bean.business.takeout.TakeoutAcceptOrderSuccess;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.dao.config.TakeoutSetting;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TakeoutService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class TakeoutOrderPoller {

  private TakeoutService repository;

  /**
   * 90 * 1000 = 90000 ms, used by OrderPollingManager both between cycles and after an error.
   */
  public static final long TAKEOUT_POLL_INTERVAL_MS = 90 * 1000;
  /**
   * 30000 ms. It serves as the Rx timeout on the fetch-and-accept chain and as the longest time
   * refreshOrders waits for an earlier fetch.
   */
  private static final long REFRESH_TIMEOUT_MS = 30 * 1000;

  /**
   * The keys are prefixed with the full class name, with no separator, so they stay apart from
   * other EventBus keys.
   */
  public static final String KEY_HANDLE_COUNT = TakeoutOrderPoller.class.getName()
      + "to_handle_cnt";
  public static final String KEY_ORDER_LIST = TakeoutOrderPoller.class.getName() + "order_list";
  public static final String KEY_ORDER_ACCEPTED = TakeoutOrderPoller.class.getName()
      + "order_accepted";

  /**
   * The fetch started by doRefresh; stopTask or the wait timeout cancels it.
   */
  private Subscription refreshSubscription;

  /**
   * 标记刷新完成, 避免同时请求刷新任务
   */
  private volatile boolean refreshDone = true;
  /**
   * 最近一次请求时间，若刷新花费时间过长，则超时取消
   */
  private volatile long lastRefreshTime = 0;
  /**
   * 最近一次请求结果中最新的一条订单的创建时间
   */
  private volatile long lastCreatedAt;

  @Inject
  public TakeoutOrderPoller(TakeoutService repository) {
    this.repository = repository;
  }

  /**
   * Each subscription, including every repeat and retry, calls refreshOrders through
   * TakeoutRefreshOnSubscribe, so each one triggers a new fetch.
   */
  public synchronized Observable<Boolean> observeRefresh() {
    return Observable.create(TakeoutRefreshOnSubscribe.create(this));
  }

  /*
   * 简单地控制异步并行操作的方法:在当前线程中循环等待上一次刷新完成或超时
   */
  final void refreshOrders(final Subscriber<? super Boolean> subscriber) {
    // Without the permission an error is emitted, and the manager's retryWhen tries again after 90
    // s.
    if (!UserInfo.hasPermission(PermissionBean.BUSINESS_PERMISSION_ID)) {
      subscriber.onError(new Throwable("抱歉,您没有营业中心权限, 无法刷新外卖订单!"));
    } else if (refreshDone) {
      // Records the start time that waiting callers measure the 30 s timeout against.
      lastRefreshTime = System.currentTimeMillis();
      doRefresh(subscriber);
    } else {
      // Polls every 300 ms on the calling thread. After more than 30000 ms since lastRefreshTime,
      // it cancels the stuck fetch and sets refreshDone to leave the loop. The waiter only emits
      // and completes; the next repeat does the fetch.
      while (!refreshDone) {
        PollingLog.debug(TakeoutOrderPoller.class, "[takeout order] waiting task to complete...");
        try {
          Thread.sleep(300);
        } catch (InterruptedException e) {
          e.printStackTrace();
          subscriber.onError(e);
        }
        if (System.currentTimeMillis() - lastRefreshTime > REFRESH_TIMEOUT_MS) {
          if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
          }
          refreshDone = true;
        }
      }
      subscriber.onNext(refreshDone);
      subscriber.onCompleted();
    }
  }

  /**
   * Synchronized like observeRefresh; runs when OrderPollingManager stops or restarts takeout
   * polling.
   */
  public synchronized void stopTask() {
    PollingLog.debug(TakeoutOrderPoller.class, "[takeout order] stop task");
    if (refreshSubscription != null) {
      refreshSubscription.unsubscribe();
      refreshSubscription = null;
    }
    EventBus.getInstance().post(KEY_HANDLE_COUNT, 0);
    refreshDone = true;
  }

  private void doRefresh(final Subscriber<? super Boolean> subscriber) {
    PollingLog.debug(TakeoutOrderPoller.class, "[takeout order] refresh order...");
    // Cleared before subscribing so that a concurrent refreshOrders call waits instead of starting
    // a second fetch.
    refreshDone = false;
    refreshSubscription = repository.fetchOrders()
        .flatMap(new Func1<List<TakeoutOrderBean>, Observable<TakeoutOrderBean>>() {
          @Override
          public Observable<TakeoutOrderBean> call(List<TakeoutOrderBean> orderList) {
            List<TakeoutOrderBean> toAccept = new ArrayList<>();
            boolean isNewOrderComing = false;
            // lastCreatedAt tracks the newest to-accept creation time. Example: with lastCreatedAt
            // 100 and orders at 120 then 110, the 120 order sets it to 120 and the 110 order is
            // not newer, so one announcement plays and 120 is kept.
            for (TakeoutOrderBean order : orderList) {
              if (order.isToAccept()) {
                toAccept.add(order);
                if (order.created_at > lastCreatedAt) {
                  isNewOrderComing = true;
                  lastCreatedAt = order.created_at;
                }
              }
            }
            if (isNewOrderComing) {
              // 外卖新订单，提醒用户去营业中心处理
              SpeechUtils.getInstance().speak(ResourceUtils.getString(R.string.hint_please_deal_with_new_takeout_orders));
            }
            // The count comes from the repository cache after the fetch and is posted along with
            // the full list.
            int allHandleCnt = repository.getCachedOrderCount();
            EventBus.getInstance().post(KEY_ORDER_LIST, orderList);
            EventBus.getInstance().post(KEY_HANDLE_COUNT, allHandleCnt);
            // With auto-accept on, each waiting order goes to acceptOrder; otherwise the empty
            // stream completes the chain straight away.
            return TakeoutSetting.isTakeoutAutoAcceptOrder() ? Observable.from(toAccept) :
                Observable.<TakeoutOrderBean> empty();
          }
        }).flatMap(new Func1<TakeoutOrderBean, Observable<TakeoutAcceptOrderSuccess>>() {
          @Override
          public Observable<TakeoutAcceptOrderSuccess> call(TakeoutOrderBean order) {
            return repository.acceptOrder(order.id);
          }
        }).timeout(REFRESH_TIMEOUT_MS, TimeUnit.MILLISECONDS,
            Observable.<TakeoutAcceptOrderSuccess> error(
                new Throwable("Refresh takeout orders time out!")))
        .subscribe(new ResponseSubscriber<TakeoutAcceptOrderSuccess>() {
          @Override
          public void onNext(TakeoutAcceptOrderSuccess success) {
            handleAcceptSuccess(success);
          }

          @Override
          public void onCompleted() {
            super.onCompleted();
            refreshDone = true;
            subscriber.onNext(true);
            subscriber.onCompleted();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            refreshDone = true;
            subscriber.onError(e);
          }

          // After each accepted order, posts the success and the updated cached count.
          public void handleAcceptSuccess(TakeoutAcceptOrderSuccess success) {
        super.onNext(success);
        EventBus.getInstance().post(KEY_ORDER_ACCEPTED, success);
          int allHandleCnt = repository.getCachedOrderCount();
          EventBus.getInstance().post(KEY_HANDLE_COUNT, allHandleCnt);
        }
        });
  }
}
