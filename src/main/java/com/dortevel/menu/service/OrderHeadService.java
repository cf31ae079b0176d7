/*
 * Shows a draggable floating badge with the sum of three pending-order counts and opens the
 * business center when tapped. onCreate subscribes to three event-bus keys, each delivered on the
 * main thread into OrderCounts, and every change calls refreshFloatingView. That method hides the
 * badge while the business center or order screen is visible and otherwise shows it when the total
 * is positive. Start commands can force show or hide or republish the counts, and onDestroy
 * removes the view and unregisters all three streams. The binder and view are created on the first
 * show.
 */
package com.dortevel.menu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.receiver.PushReceiver;
import com.dortevel.menu.support.view.floatingview.FloatingView;
import com.dortevel.menu.support.view.floatingview.FloatingViewListener;
import com.dortevel.menu.ui.business.BusinessCenterActivity;
import com.dortevel.menu.ui.sendorder.OrderActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OrderHeadService extends Service implements FloatingViewListener {
    /**
     * Boolean extra read together with FLOATING_VIEW_ACTION; when absent, the badge is shown.
     */
    public static final String EXTRA_IS_SHOW_FLOATING = "is_show_floating";

    public static final String FLOATING_VIEW_ACTION = "floating_view";
    public static final String POST_HANDLE_EVENT_ACTION = "post_to_handle_event";
    /**
     * Event-bus key under which the current OrderCounts object is published, both on
     * POST_HANDLE_EVENT_ACTION and while the business center is visible.
     */
    public static final String HANDLE_EVENTS_KEY = OrderHeadService.class.getName() + "_to_handle_events";

    private FloatingView floatingView;
    private TextView countView;
    /**
     * Tracks whether floatingView is attached, so repeated shows only update the text and repeated
     * hides do nothing.
     */
    private boolean floatingViewShown;
    /**
     * Null until the first show creates an OrderHeadBinder, so onBind before that returns null.
     */
    private IBinder binder;

    private Observable<Integer> pushCountSubject;
    private Subscription pushCountSubscription;
    private Observable<Integer> orderCountSubject;
    private Subscription orderCountSubscription;
    private Observable<Integer> failedCountSubject;
    private Subscription failedCountSubscription;
    /**
     * Shared mutable totals written on the main thread; the same instance is handed out through
     * the event bus, so holders of it see later updates.
     */
    private OrderCounts countState = new OrderCounts();

    /**
     * 开始显示
     */
    public static void startFloating(Context context) {
        context.startService(new Intent(context, OrderHeadService.class));
    }

    /**
     * 停止显示
     */
    public static void stopFloating(Context context) {
        context.stopService(new Intent(context, OrderHeadService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        pushCountSubject = EventBus.getInstance().observe(PushReceiver.clientOrderNewCountAction);
        pushCountSubscription = pushCountSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PushCountAction.create(this));

        // Going by the code, this stream feeds SelfOrderPrintManager's FAILED_COUNT_EVENT into
        // orderCount, while the next one feeds the takeout handle count into failedCount.
        orderCountSubject = EventBus.getInstance().observe(SelfOrderPrintManager.FAILED_COUNT_EVENT);
        orderCountSubscription = orderCountSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderCountAction.create(this));

        failedCountSubject = EventBus.getInstance().observe(TakeoutOrderPoller.KEY_HANDLE_COUNT);
        // sample emits at most the latest value per 300 ms window, so a burst of takeout count
        // updates causes at most one redraw per window.
        failedCountSubscription = failedCountSubject
                .sample(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FailedCountAction.create(this));

    }

    final void onPushCountChanged(Integer newCount) {
        countState.pushCount = newCount;
        refreshFloatingView();
    }

    void onOrderCountChanged(Integer newCount) {
        countState.orderCount = newCount;
        refreshFloatingView();
    }

    void onFailedCountChanged(Integer newCount) {
        countState.failedCount = newCount;
        refreshFloatingView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY is kept for a null intent (a system restart) and START_REDELIVER_INTENT for
        // any real command, so after being killed the service restarts and, in the latter case,
        // gets its last intent again.
        int result = Service.START_STICKY;
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, FLOATING_VIEW_ACTION)) {
                //如果显示当我就显示
                boolean isShowFloating = intent.getBooleanExtra(EXTRA_IS_SHOW_FLOATING, true);
                if (isShowFloating) {
                    // An explicit show still hides the badge when the total is zero; unlike
                    // refreshFloatingView, it does not check whether the business center or order
                    // screen is visible.
                    int orderCount = countState.total();
                    if (orderCount > 0) {
                        showFloatingCount(orderCount);
                    } else {
                        hideFloatingView();
                    }
                } else {
                    hideFloatingView();
                }
            } else if (TextUtils.equals(action, POST_HANDLE_EVENT_ACTION)) {
                // Republishes the same OrderCounts instance so a listener can read the current
                // counts on demand.
                EventBus.getInstance().put(HANDLE_EVENTS_KEY, countState);
            }
            result = Service.START_REDELIVER_INTENT;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Removes the overlay first; each key is then unregistered with its own observable and its
        // subscription cancelled, with null checks for subscriptions never assigned.
        hideFloatingView();
        super.onDestroy();

        EventBus.getInstance().unregister(PushReceiver.clientOrderNewCountAction, pushCountSubject);
        if (pushCountSubscription != null) {
            pushCountSubscription.unsubscribe();
        }
        EventBus.getInstance().unregister(SelfOrderPrintManager.FAILED_COUNT_EVENT, orderCountSubject);
        if (orderCountSubscription != null) {
            orderCountSubscription.unsubscribe();
        }
        EventBus.getInstance().unregister(TakeoutOrderPoller.KEY_HANDLE_COUNT, failedCountSubject);
        if (failedCountSubscription != null) {
            failedCountSubscription.unsubscribe();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onFloatingViewClosed() {
        stopSelf();
    }

    /**
     * Builds the overlay on first use; later calls only set the text to the current total, the
     * same value both callers pass as count.
     */
    private void showFloatingCount(int count) {
        if(floatingViewShown) {
            countView.setText(String.valueOf(countState.total()));
        } else {
            binder = new OrderHeadBinder(this);

            View iconView = LayoutInflater.from(this).inflate(R.layout.widget_order_head, null, false);
            AutoLayoutUtils.autoSize(iconView);
            iconView.setOnClickListener(BusinessCenterClickListener.create(this));
            countView = (TextView) iconView.findViewById(R.id.tv_count);
            countView.setText(String.valueOf(count));
            floatingView = new FloatingView(this, this);
            floatingView.setFixedTrashIcon(R.drawable.ic_trash_fixed);
            floatingView.setTrashActionIcon(R.drawable.ic_trash_action);
            // The margin argument is 16 dp converted to pixels for the current display.
            floatingView.addView(iconView, 1f, DensityUtils.dpToPx(this, 16.0F));
            floatingViewShown = true;
        }
    }

    void openBusinessCenter(View v) {
        // A tap opens the business center only with a non-empty access token and while SystemInfo
        // does not report the lock screen; otherwise it does nothing.
        if (!TextUtils.isEmpty(UserInfo.getAccessToken()) && !SystemInfo.isLockScreen()) {
            Intent intent = BusinessCenterActivity.createIntent(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void hideFloatingView() {
        if (floatingViewShown) {
            floatingView.remove();
            floatingViewShown = false;
        }
    }

    /**
     * 刷新显示
     */
    private void refreshFloatingView() {
        // Order of checks: if the business center is visible, the badge hides and the counts are
        // published to its key instead; if the order screen is in front it just hides; otherwise
        // the total decides, e.g. counts 2, 0 and 1 show "3" and all zeros hide it.
        if (BusinessCenterActivity.visible) {
            hideFloatingView();

            EventBus.getInstance().put(HANDLE_EVENTS_KEY, countState);
        } else if (OrderActivity.isInForeground) {
            hideFloatingView();
        } else {
            int newCount = countState.total();
            if (newCount > 0) {
                showFloatingCount(newCount);
            } else {
                hideFloatingView();
            }
        }
    }

    /**
     * Holds the service weakly, so getService returns null once the service has been collected
     * even if a client still holds the binder.
     */
    public static class OrderHeadBinder extends Binder {
        private final WeakReference<OrderHeadService> serviceRef;

        OrderHeadBinder(OrderHeadService service) {
            serviceRef = new WeakReference<>(service);
        }

        public OrderHeadService getService() {
            return serviceRef.get();
        }
    }

    /**
     * Plain mutable holder; total is the straight sum, with no clamping of negative values.
     */
    public static class OrderCounts {
        public int pushCount;
        public int orderCount;
        public int failedCount;

        public int total() {
            return pushCount + orderCount + failedCount;
        }
    }
}
