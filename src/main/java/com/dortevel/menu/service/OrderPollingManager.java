/*
 * Singleton that turns order polling on or off to match the module display settings. It runs two
 * polling streams, one over the mobile self-order source and one over the takeout poller. Both
 * share a single reference-counted wake lock while they run. Mobile orders are taken either by
 * push confirmation or by polling, never both at once. refreshPolling applies the current
 * settings, stopAllPolling tears everything down, and the enabled flag gates both. The floating
 * view and app version helpers only forward intents to services.
 */
package com.dortevel.menu.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.log.PollingLog;
import com.dortevel.menu.receiver.PushReceiver;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.business.BusinessCenterActivity;
import com.dortevel.menu.ui.sendorder.OrderActivity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderPollingManager {

  /**
   * Gates startPollingByMode, refreshTakeoutPolling and stopAllPolling; while false, calls to them
   * do nothing.
   */
  private boolean enabled = true;

  /**
   * Non-null only while that stream runs. The null checks before start and stop use it to decide
   * whether to take or drop a wake lock count, so each stream holds at most one count.
   */
  private Subscription mobilePollingSubscription;
  private Subscription takeoutPollingSubscription;

  /**
   * One count per running polling stream, so with the two streams shown it ranges from 0 to 2.
   */
  private AtomicInteger wakeLockCount = new AtomicInteger(0);
  private PowerManager.WakeLock wakeLock;

  private SelfOrderPrintManager mobileOrderSource;
  private TakeoutOrderPoller takeoutPoller;

  /**
   * Holder idiom: the instance is built on the first getInstance call, and JVM class
   * initialisation makes that creation happen once.
   */
  private static class SingletonHolder {
    private static OrderPollingManager instance = new OrderPollingManager();
  }

  /**
   * Reads both sources from the application component, so the application instance must already
   * exist when getInstance is first called.
   */
  private OrderPollingManager() {
    mobileOrderSource = ZimeApp.getInstance().getAppComponent().getSelfOrderPrintManager();
    takeoutPoller = ZimeApp.getInstance().getAppComponent().getTakeoutOrderPoller();
  }

  public static OrderPollingManager getInstance() {
    return SingletonHolder.instance;
  }

  private Context getContext() {
    return ZimeApp.getInstance();
  }

  /**
   * Uses the same action value as BroadcastActions.CHECK_APP_VERSION_ACTION, so DownloadApkService
   * receives the version-check request.
   */
  public void checkAppVersion() {
    Context con = getContext();
    Intent intent = new Intent(con, DownloadApkService.class);
    intent.setAction("com.dortevel.mango.CHECK_APP_VERSION");
    con.startService(intent);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void enable() {
    enabled = true;
    refreshPolling();
  }

  /**
   * stopAllPolling only acts while enabled is true, so it must run before the flag is cleared.
   */
  public void disable() {
    stopAllPolling();
    enabled = false;
  }

  /**
   * Mobile first, then takeout; each step reads the current settings on its own.
   */
  public void refreshPolling() {
    startPollingByMode();
    refreshTakeoutPolling();
  }

  public void stopAllPolling() {
    // When already disabled, disable has stopped everything, so there is nothing left to tear
    // down.
    if (enabled) {
      stopMobileConfirm(getContext());
      stopMobilePolling();
      stopTakeoutPolling();
    }
  }

  public void showFloatingView() {
    Context con = getContext();
    // The bubble is shown only when neither the business center screen nor the order screen is in
    // the foreground.
    if (!BusinessCenterActivity.visible && !OrderActivity.isInForeground) {
      Intent intent = new Intent(con, OrderHeadService.class);
      intent.setAction("floating_view");
      intent.putExtra("is_show_floating", true);
      con.startService(intent);
    }
  }

  public void hideFloatingView() {
    Context con = getContext();
    Intent intent = new Intent(con, OrderHeadService.class);
    intent.setAction("floating_view");
    intent.putExtra("is_show_floating", false);
    con.startService(intent);

  }

  public void postHandleEvent() {
    Context con = getContext();
    Intent intent = new Intent(con, OrderHeadService.class);
    intent.setAction("post_to_handle_event");
    con.startService(intent);
  }

  /**
   * Three cases: module hidden stops both modes; push confirmation on stops polling and starts
   * confirmation; otherwise confirmation stops and polling starts. Each branch stops the other
   * mode first, so only one mode is active.
   */
  public void startPollingByMode() {
    if (enabled) {
      Context con = getContext();
      boolean isDisplayed = SettingInfo.getModuleDisplay(DisplayModuleBean.MOBILE);
      if (isDisplayed) {
        // 是否已经开启消息推送的实时订单方式接收
        if (SettingInfo.isMobileConfirmOrder()) {
          stopMobilePolling();
          startMobileConfirm(con);
        } else {
          stopMobileConfirm(con);
          startMobilePolling(con);
        }
      } else {
        stopMobileConfirm(con);
        stopMobilePolling();
      }
    }
  }

  /**
   * Confirmation mode starts no polling and takes no wake lock. It only re-posts the current
   * unreceipted count so listeners show it.
   */
  private void startMobileConfirm(Context con) {
    PollingLog.debug(OrderPollingManager.class, "start mobile confirm order");
    EventBus.getInstance().post(PushReceiver.clientOrderNewCountAction,
            PushReceiver.unreceiptedTableCount);
  }

  private void stopMobileConfirm(Context con) {
    PollingLog.debug(OrderPollingManager.class, "stop mobile confirm order");
    // Clears the count before posting, so listeners reset their badge to 0.
    PushReceiver.unreceiptedTableCount = 0;
    EventBus.getInstance().post(PushReceiver.clientOrderNewCountAction,
            PushReceiver.unreceiptedTableCount);
  }

  private void startMobilePolling(Context con) {
    PollingLog.debug(OrderPollingManager.class, "start polling mobile self order");
    // Takes a wake lock count only when no subscription exists. A restart of a running stream
    // replaces the subscription without adding a second count.
    if (null == mobilePollingSubscription) {
      acquireWakeLock(con);
    }
    startMobilePollingSubscription();
  }

  private void stopMobilePolling() {
    PollingLog.debug(OrderPollingManager.class, "stop polling mobile self order");
    // Must run before stopMobilePollingSubscription nulls the field; otherwise the check would
    // fail and the count would never drop.
    if (null != mobilePollingSubscription) {
      releaseWakeLock();
    }
    stopMobilePollingSubscription();
  }

  private void refreshTakeoutPolling() {
    if (enabled) {
      boolean isDisplayed = SettingInfo.getModuleDisplay(DisplayModuleBean.TAKE_OUT);
      if (isDisplayed) {
        startTakeoutPolling(getContext());
      } else {
        stopTakeoutPolling();
      }
    }
  }

  /**
   * Same pattern as the mobile stream: one wake lock count per running takeout subscription.
   */
  private void startTakeoutPolling(Context con) {
    PollingLog.debug(OrderPollingManager.class, "start polling takeout order");
    if (null == takeoutPollingSubscription) {
      acquireWakeLock(con);
    }
    startTakeoutPollingSubscription();
  }

  private void stopTakeoutPolling() {
    PollingLog.debug(OrderPollingManager.class, "stop polling takeout order");
    if (null != takeoutPollingSubscription) {
      releaseWakeLock();
    }
    stopTakeoutPollingSubscription();
  }

  /**
   * Builds a PendingIntent with the same service class, action and request code 0 as
   * scheduleRepeatingService, so AlarmManager matches it and removes that alarm.
   */
  private void cancelService(Context con, Class<?> serviceClass, String action) {
    AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(con, serviceClass);
    intent.setAction(action);
    PendingIntent pendingWork = PendingIntent.getService(con, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    am.cancel(pendingWork);
  }

  private void scheduleRepeatingService(Context con, long intervalInMillis, Class<?> serviceClass,
      String action) {
    AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(con, serviceClass);
    intent.setAction(action);
    PendingIntent pendingWork = PendingIntent.getService(con, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    // The first run fires right away on the elapsed-time clock. Cancelling first replaces any
    // earlier alarm for the same intent, and the WAKEUP type wakes the device to deliver it.
    long firstTime = SystemClock.elapsedRealtime();
    am.cancel(pendingWork);
    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, intervalInMillis, pendingWork);
  }

  /**
   * Synchronized with releaseWakeLock. The first caller creates and acquires the lock, and every
   * caller adds one count. Example: mobile starts (count 1) and takeout starts (count 2); stopping
   * mobile leaves 1 and the lock stays held; stopping takeout reaches 0, so the lock is released
   * and nulled.
   */
  private synchronized void acquireWakeLock(Context con) {
    if (null == wakeLock) {
      PowerManager pm = (PowerManager) con.getSystemService(Context.POWER_SERVICE);
      int wakeType = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
      String tag = "";
      wakeLock = pm.newWakeLock(wakeType, tag);
      if (wakeLock != null) {
        wakeLock.acquire();
      }
    }
    // A count is added only when a lock exists, so the count matches what releaseWakeLock can
    // undo.
    if (wakeLock != null) {
      wakeLockCount.incrementAndGet();
    }
  }

  private synchronized void releaseWakeLock() {
    if (wakeLock != null) {
      // 当计数器没引用的时候，释放wakeLock
      if (wakeLockCount.decrementAndGet() == 0) {
        wakeLock.release();
        wakeLock = null;
      }
    }
  }

  /**
   * Stops any earlier subscription so only one chain runs. repeatWhen re-subscribes 60 s after
   * each completion, and retryWhen re-subscribes 60 s after an error, so a failure does not end
   * polling.
   */
  private void startMobilePollingSubscription() {
    stopMobilePollingSubscription();
    mobilePollingSubscription = mobileOrderSource.observeRefresh()
        .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
          @Override
          public Observable<?> call(Observable<? extends Void> observable) {
            LogUtils.logDebug("[mobile self order] repeat task");
            return observable.delay(60000L,
                TimeUnit.MILLISECONDS);
          }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
          @Override
          public Observable<?> call(Observable<? extends Throwable> observable) {
            LogUtils.logDebug("[mobile self order] retry task");
            return observable.delay(60000L,
                TimeUnit.MILLISECONDS);
          }
        }).observeOn(Schedulers.newThread()).subscribe(new ResponseSubscriber<Object>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        });
  }

  /**
   * 关闭实时自助点餐轮询
   */
  private void stopMobilePollingSubscription() {
    // Asks the source to stop its own task even when no subscription is held here.
    mobileOrderSource.stopTask();
    if (null != mobilePollingSubscription) {
      mobilePollingSubscription.unsubscribe();
      mobilePollingSubscription = null;
    }
  }

  /**
   * Same repeat and retry pattern as the mobile stream, with a 90 s interval from
   * TakeoutOrderPoller.
   */
  private void startTakeoutPollingSubscription() {
    stopTakeoutPollingSubscription();
    takeoutPollingSubscription = takeoutPoller.observeRefresh()
        .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
          @Override
          public Observable<?> call(Observable<? extends Void> observable) {
            LogUtils.logDebug("[takeout order] repeat task");
            return observable.delay(TakeoutOrderPoller.TAKEOUT_POLL_INTERVAL_MS,
                TimeUnit.MILLISECONDS);
          }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
          @Override
          public Observable<?> call(Observable<? extends Throwable> observable) {
            LogUtils.logDebug("[takeout order] retry task");
            return observable.delay(TakeoutOrderPoller.TAKEOUT_POLL_INTERVAL_MS,
                TimeUnit.MILLISECONDS);
          }
        }).observeOn(Schedulers.newThread()).subscribe(new ResponseSubscriber<Object>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        });
  }

  private void stopTakeoutPollingSubscription() {
    // Cancels any in-flight fetch, posts a zero handle count and resets refreshDone, so the next
    // subscription does not wait on a stale flag.
    takeoutPoller.stopTask();
    if (null != takeoutPollingSubscription) {
      takeoutPollingSubscription.unsubscribe();
      takeoutPollingSubscription = null;
    }
  }
}
