/*
 * Runs the business center screen, where a navigation bar of tabs swaps one fragment at a time
 * into a shared content container under a title bar. onCreate binds the views and drops tabs whose
 * modules are switched off in settings. It then re-selects the tab stored in the static
 * currentTab, falling through to the next visible one, and subscribes to order-count events from
 * the event bus to drive the tab badges and the title-bar badge. The DI component is built last.
 * The static visible flag is true only between onStart and onStop, and currentTab outlives each
 * activity instance so a reopened screen returns to the last tab. An overlay flag toggles between
 * list mode, with the navigation bar hidden, and back mode, with the navigation bar shown.
 */
package com.dortevel.menu.ui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.di.ComponentProvider;
import com.dortevel.menu.di.component.ActivityComponent;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.lib.utils.autolayout.config.AutoLayoutConfig;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.service.OrderHeadService;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.support.theme.ThemeListener;
import com.dortevel.menu.support.theme.ThemeMode;
import com.dortevel.menu.support.widget.StatusBar;
import com.dortevel.menu.support.widget.TitleBar;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.account.LockScreenDialog;
import com.dortevel.menu.ui.business.function.MoreFunctionalFragment;
import com.dortevel.menu.ui.business.mobile.MobileSettingActivity;
import com.dortevel.menu.ui.business.mobile.confirm.MobileOrderMainFragment;
import com.dortevel.menu.ui.business.mobile.selfhelp.MpSelfOrdersFragment;
import com.dortevel.menu.ui.business.snack.SnackOrderFragment;
import com.dortevel.menu.ui.business.table.TableBusinessFragment;
import com.dortevel.menu.ui.business.takeout.TakeoutOrderFragment;
import com.dortevel.menu.ui.business.takeout.TakeoutSettingActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 业务中心Activity
 */
public class BusinessCenterActivity extends BaseActivity implements View.OnClickListener, ComponentProvider,
        ThemeListener {
    /**
     * 堂食订单
     */
    public static final int TAB_DINNER = 0;
    /**
     * 快餐订单
     */
    public static final int TAB_SNACK = 1;
    /**
     * 手机(自助/上菜)订单
     */
    public static final int TAB_MOBILE = 2;
    /**
     * 外卖订单
     */
    public static final int TAB_TAKEOUT = 3;
    /**
     * 更多应用
     */
    public static final int TAB_FUNCTION = 4;

    /**
     * Used by onSettingClick to open mobile settings; onActivityResult re-enables order polling
     * and reloads the mobile tab only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_MOBILE_SETTING = 102;

    /**
     * 页面是否被打开
     */
    public static boolean visible = false;
    /**
     * 当前Tab
     */
    private static int currentTab = TAB_DINNER;

    /**
     * 订单头更新请求
     */
    private Observable<OrderHeadService.OrderCounts> orderHeadObservable;
    /**
     * 订单头Subscription
     */
    private Subscription orderHeadSubscription;

    /**
     * 状态栏
     */
    private StatusBar statusBar;
    /**
     * 标题栏
     */
    private TitleBar titleBar;
    /**
     * 导航栏
     */
    private LinearLayout navigationBar;
    /**
     * 堂食按钮
     */
    private View tableTab;
    /**
     * 快餐按钮
     */
    private View snackTab;
    /**
     * Wraps the mobile tab; setupTabs shows or hides this container, rather than the tab view
     * itself, according to the mobile module setting.
     */
    private FrameLayout mobileContainer;
    /**
     * 手机点餐按钮
     */
    private View mobileTab;
    private FrameLayout takeoutContainer;
    /**
     * 外卖按钮
     */
    private View takeoutTab;
    /**
     * 应用按钮
     */
    private View functionTab;
    /**
     * 锁屏按钮
     */
    private View lockScreenTab;
    /**
     * 上一个点击的按钮，用来恢复
     */
    private View lastTab;
    /**
     * 选中的按钮
     */
    private View selectedView;
    /**
     * Badge views; updateMobileBadge and updateTakeoutBadge null-check them before use.
     */
    private TextView mobileBadge;
    private TextView takeoutBadge;

    /**
     * 订单头信息
     */
    private OrderHeadService.OrderCounts orderHeadInfo = new OrderHeadService.OrderCounts();
    /**
     * 浮层是否显示 true时项目列表显示在上面,false时导航条在按钮上面
     */
    private boolean overlayShown = false;

    /**
     * Null until initComponent runs at the end of onCreate, so getComponent and
     * getActivityComponent return null before that point.
     */
    private ActivityComponent component;

    public static Intent createIntent(Context context) {
        return new Intent(context, BusinessCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_center_activity);
        // 初始化
        initViews(getWindow().getDecorView());
        // 设置选项卡显示
        setupTabs();
        // 设置浮层显示
        setOverlay(false);

        // 获取订单角标数
        orderHeadObservable = EventBus.getInstance().register(OrderHeadService.HANDLE_EVENTS_KEY);
        // onBackpressureBuffer queues count events if the main thread falls behind, and observeOn
        // moves delivery to the main thread because updateBadges touches views.
        orderHeadSubscription = orderHeadObservable
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderHeadService.OrderCounts>() {
                    @Override
                    public void call(OrderHeadService.OrderCounts orderCounts) {
                        updateBadges(orderCounts);
                    }
                });

        // The component is built last. Fragments from the transaction committed in setupTabs()
        // attach only after onCreate returns, and by then getComponent() can hand them a non-null
        // component.
        initComponent();
    }

    @Override
    public Object getComponent() {
        return getActivityComponent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Static, so it reflects whichever instance last started or stopped.
        visible = true;
        statusBar.register();
        titleBar.registerReceivers();
        // 发送轮询事件，刷新订单角标数
        OrderPollingManager.getInstance().postHandleEvent();
        // The polling manager's floating view is hidden while this screen is in the foreground;
        // onStop shows it again.
        OrderPollingManager.getInstance().hideFloatingView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleBar.refreshPrinterStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
        statusBar.unregister();
        titleBar.unregisterReceivers();
        OrderPollingManager.getInstance().showFloatingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observable is unregistered from the bus under the same key used in onCreate, and
        // then the subscription is released.
        EventBus.getInstance().unregister(OrderHeadService.HANDLE_EVENTS_KEY, orderHeadObservable);
        if (orderHeadSubscription != null) orderHeadSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves the current tab as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MOBILE_SETTING:
                    OrderPollingManager.getInstance().enable();
                    // Settings are only opened while selectedView is the mobile tab, so calling
                    // showMobile directly reloads its fragment without changing the selection.
                    showMobile();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, including one on the tab already selected, switches to list mode and hides
        // the navigation bar.
        setOverlay(true);
        // Re-clicking the selected tab stops here, so its fragment is not recreated.
        if (selectedView == view) return;

        if (view == lockScreenTab) {
            // The lock button is not a content tab; the previous selection is saved here so
            // openLockScreen can put it back.
            lastTab = selectedView;
        }
        selectedView = view;
        // Badges are recomputed against the new selection, so the title-bar total leaves out the
        // newly selected tab's count.
        if (orderHeadInfo != null) {
            updateBadges(orderHeadInfo);
        }

        switch (view.getId()) {
            case R.id.ll_table:
                showDinner();
                break;

            case R.id.ll_snack:
                showSnack();
                break;

            case R.id.ll_mobile:
                showMobile();
                break;

            case R.id.ll_takeout:
                showTakeout();
                break;

            case R.id.ll_function:
                showFunction();
                break;

            case R.id.ll_lock_screen:
                openLockScreen();
                break;
        }
    }

    /**
     * 初始化控件
     *
     * @param view View
     */
    private void initViews(View view) {
        // 状态栏
        statusBar = (StatusBar) view.findViewById(R.id.status_bar);
        // 标题栏
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setHomeVisible(false);
        // Receivers are only initialised here; they are registered in onStart and unregistered in
        // onStop.
        titleBar.initReceivers();
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        titleBar.setListListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListClick(v);
            }
        });
        titleBar.setOnSettingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingClick(v);
            }
        });
        // 导航栏
        navigationBar = (LinearLayout) view.findViewById(R.id.ll_navigation_bar);
        // 设置页面容器宽度
        FrameLayout fragmentContainer = (FrameLayout) view.findViewById(R.id.fl_fragment_container);
        // The container width is forced to the content width reported by AutoLayoutConfig.
        fragmentContainer.getLayoutParams().width = AutoLayoutConfig.getInstance().getContentWidth();

        // 浮层触摸监听器
        findViewById(R.id.fl_over_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onOverlayTouch(v, event);
            }
        });

        // 选项卡按钮
        tableTab = view.findViewById(R.id.ll_table);
        snackTab = view.findViewById(R.id.ll_snack);
        mobileTab = view.findViewById(R.id.ll_mobile);
        takeoutTab = view.findViewById(R.id.ll_takeout);
        functionTab = view.findViewById(R.id.ll_function);
        lockScreenTab = view.findViewById(R.id.ll_lock_screen);
        // 角标
        mobileBadge = (TextView) view.findViewById(R.id.tv_badge_mobile);
        takeoutBadge = (TextView) view.findViewById(R.id.tv_badge_takeout);
        // 选项卡容器
        mobileContainer = (FrameLayout) view.findViewById(R.id.fl_mobile);
        takeoutContainer = (FrameLayout) view.findViewById(R.id.fl_takeout);

        // 监听器
        tableTab.setOnClickListener(this);
        snackTab.setOnClickListener(this);
        mobileTab.setOnClickListener(this);
        takeoutTab.setOnClickListener(this);
        functionTab.setOnClickListener(this);
        // All six buttons share onClick, which dispatches on the view id.
        lockScreenTab.setOnClickListener(this);
    }

    /**
     * 返回按钮点击
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 项目列表按钮点击
     */
    private void onListClick(View v) {
        // Leaves list mode, bringing the navigation bar back.
        setOverlay(false);
    }

    /**
     * 设置按钮点击
     */
    private void onSettingClick(View v) {
        // Only the mobile and takeout tabs turn the settings button on; the others hide it, so
        // clicks from any other tab do nothing. Only mobile settings return a result.
        if (selectedView == mobileTab) {
            startActivityForResult(MobileSettingActivity.createIntent(getContext()), REQUEST_MOBILE_SETTING);
        } else if (selectedView == takeoutTab) {
            startActivity(new Intent(getContext(), TakeoutSettingActivity.class));
        }
    }

    /**
     * 浮层触摸事件
     */
    private boolean onOverlayTouch(View overlay, MotionEvent event) {
        // 设置浮层显示
        if (!overlayShown && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The first ACTION_DOWN on the overlay while it is hidden switches to list mode and
            // consumes the event; otherwise the listener returns false and leaves the touch
            // unhandled.
            setOverlay(true);
            return true;
        }
        return false;
    }

    /**
     * 更新角标
     */
    private void updateBadges(OrderHeadService.OrderCounts orderHeadInfo) {
        // The latest counts are cached so onClick can recompute the badges when the selection
        // changes.
        this.orderHeadInfo = orderHeadInfo;
        // In confirm-order mode the mobile badge shows pushCount, otherwise orderCount. Example:
        // pushCount 3, orderCount 5 and failedCount 2 with confirm mode on give tab badges of 3
        // and 2.
        int mobileBadgeNum = SettingInfo.isMobileConfirmOrder() ? orderHeadInfo.pushCount : orderHeadInfo.orderCount;
        int takeoutBadgeNum = orderHeadInfo.failedCount;

        // 更新视图
        updateMobileBadge(mobileBadgeNum);
        updateTakeoutBadge(takeoutBadgeNum);

        // Zeroing happens only after the tab badges are drawn, so it affects just the title-bar
        // sum. With the numbers above and the mobile tab selected, the title badge is 0 + 2 = 2.
        if (selectedView == mobileTab) mobileBadgeNum = 0;
        else if (selectedView == takeoutTab) takeoutBadgeNum = 0;

        // 更新标题栏角标
        titleBar.setBadgeNum(mobileBadgeNum + takeoutBadgeNum);
    }

    /**
     * 更新手机点餐角标
     */
    private void updateMobileBadge(int num) {
        if (mobileBadge != null) {
            if (num > 0) {
                mobileBadge.setVisibility(View.VISIBLE);
                mobileBadge.setText(String.valueOf(num));
            } else {
                // INVISIBLE rather than GONE keeps the badge's layout space, so the tab does not
                // shift when the count reaches zero.
                mobileBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新外卖角标
     */
    private void updateTakeoutBadge(int num) {
        if (takeoutBadge != null) {
            if (num > 0) {
                takeoutBadge.setVisibility(View.VISIBLE);
                takeoutBadge.setText(String.valueOf(num));
            } else {
                takeoutBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置选项卡显示
     */
    private void setupTabs() {
        // 堂食
        if (SettingInfo.getModuleDisplay(DisplayModuleBean.DINNER)) {
            // Each disabled module's tab is removed from the bar and its field set to null; later
            // code null-checks these fields. The function and lock buttons are always kept.
            tableTab.setVisibility(View.VISIBLE);
        } else {
            tableTab.setVisibility(View.GONE);
            navigationBar.removeView(tableTab);
            tableTab = null;
        }

        // 快餐
        if (SettingInfo.getModuleDisplay(DisplayModuleBean.SNACK)) {
            snackTab.setVisibility(View.VISIBLE);
        } else {
            snackTab.setVisibility(View.GONE);
            navigationBar.removeView(snackTab);
            snackTab = null;
        }

        // 手机点餐
        if (SettingInfo.getModuleDisplay(DisplayModuleBean.MOBILE)) {
            mobileContainer.setVisibility(View.VISIBLE);
        } else {
            mobileContainer.setVisibility(View.GONE);
            navigationBar.removeView(mobileTab);
            mobileTab = null;
        }

        // 外卖
        if (SettingInfo.getModuleDisplay(DisplayModuleBean.TAKE_OUT)) {
            takeoutContainer.setVisibility(View.VISIBLE);
        } else {
            takeoutContainer.setVisibility(View.GONE);
            navigationBar.removeView(takeoutTab);
            takeoutTab = null;
        }

        // 点选之前显示的选项卡，若已隐藏则依次选下一个
        switch (currentTab) {
            case TAB_DINNER:
                if (tableTab != null) {
                    onClick(tableTab);
                    break;
                }
            case TAB_SNACK:
                if (snackTab != null) {
                    onClick(snackTab);
                    break;
                }
            case TAB_MOBILE:
                if (mobileTab != null) {
                    onClick(mobileTab);
                    break;
                }
            case TAB_TAKEOUT:
                if (takeoutTab != null) {
                    onClick(takeoutTab);
                    break;
                }
            case TAB_FUNCTION:
                // functionTab is never removed, so it is the last fallback for every case above
                // it.
                onClick(functionTab);
                break;
            default:
                // Reached only if currentTab holds a value outside TAB_DINNER..TAB_FUNCTION.
                throw new RuntimeException("this is error:" + currentTab);
        }
    }

    /**
     * 设置浮层
     *
     * @param setShow true时项目列表显示在上面,false时导航条在按钮上面
     */
    private void setOverlay(boolean setShow) {
        if (setShow) {
            // 设置浮层显示
            titleBar.showListMode();
            navigationBar.setVisibility(View.GONE);
        } else {
            // 设置浮层隐藏
            titleBar.showBackMode();
            navigationBar.setVisibility(View.VISIBLE);
        }
        // onOverlayTouch reads this flag to decide whether a touch should open list mode.
        overlayShown = setShow;
    }

    /**
     * 显示堂食订单管理页面
     */
    private void showDinner() {
        selectTab(tableTab);
        titleBar.setTitle(R.string.label_dinner);
        titleBar.setSettingVisible(false);
        // Each show method builds a new fragment instance, which replaces whatever is in the
        // container.
        switchFragment(TableBusinessFragment.newInstance(TableBusinessFragment.MODE_OPEN_TABLE));
        // Stored in a static so the next instance of this screen opens on the same tab.
        currentTab = TAB_DINNER;
    }

    /**
     * 显示快餐订单管理页面
     */
    private void showSnack() {
        selectTab(snackTab);
        titleBar.setTitle(R.string.label_snack);
        titleBar.setSettingVisible(false);
        switchFragment(new SnackOrderFragment());
        currentTab = TAB_SNACK;
    }

    /**
     * 显示手机点餐订单管理页面
     */
    private void showMobile() {
        selectTab(mobileTab);
        titleBar.setTitle(R.string.label_mobile);
        titleBar.setSettingVisible(true);

        // 是否需要确认订单
        if (SettingInfo.isMobileConfirmOrder()) {
            switchFragment(new MobileOrderMainFragment());
        } else {
            switchFragment(new MpSelfOrdersFragment());
        }
        currentTab = TAB_MOBILE;
    }

    /**
     * 显示外卖管理页面
     */
    private void showTakeout() {
        selectTab(takeoutTab);
        titleBar.setTitle(R.string.takeout);
        titleBar.setSettingVisible(true);
        switchFragment(new TakeoutOrderFragment());
        currentTab = TAB_TAKEOUT;
    }

    /**
     * 显示更多功能页面
     */
    private void showFunction() {
        selectTab(functionTab);
        titleBar.setTitle(R.string.label_more);
        titleBar.setSettingVisible(false);
        switchFragment(new MoreFunctionalFragment());
        currentTab = TAB_FUNCTION;
    }

    /**
     * 打开锁屏页面
     */
    private void openLockScreen() {
        startActivity(new Intent(this, LockScreenDialog.class));
        // selectTab is never called for the lock button, so the previous tab keeps its highlight.
        // Restoring selectedView keeps it consistent and stops the next lock click from being
        // swallowed by the same-view check in onClick.
        selectedView = lastTab;
    }

    /**
     * 选中指定按钮
     */
    private void selectTab(View v) {
        // Removed tabs are null, so each is guarded. The argument v must be non-null, and onClick
        // only passes tabs that are still present.
        if (tableTab != null) tableTab.setSelected(false);
        if (snackTab != null) snackTab.setSelected(false);
        if (mobileTab != null) mobileTab.setSelected(false);
        if (takeoutTab != null) takeoutTab.setSelected(false);
        functionTab.setSelected(false);
        v.setSelected(true);
    }

    /**
     * 显示指定的页面
     *
     * @param fragment    Fragment
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing, rather than adding, keeps one fragment in the container; the class name
        // serves as its tag.
        transaction.replace(R.id.fl_fragment_container, fragment, fragment.getClass().getName());
        // commitAllowingStateLoss does not throw if the activity's state is already saved, which
        // can be the case when showMobile runs from onActivityResult. The change may then be lost
        // if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initComponent() {
        // Depends on getAppComponent from BaseActivity; the new PresenterModule is created per
        // activity.
        component = ActivityComponentBuilder.builder()
                .applicationComponent(getAppComponent())
                .presenterModule(new PresenterModule())
                .build();
    }

    /**
     * Returns null before onCreate finishes.
     */
    public ActivityComponent getActivityComponent() {
        return component;
    }

    @Override
    public void onThemeChanged(int theme) {
        // The dark theme makes the mobile, function and lock buttons unclickable, while the
        // dinner, snack and takeout tabs stay clickable. mobileTab may be null if its module is
        // disabled.
        if (theme == ThemeMode.DARK) {
            if (mobileTab != null) mobileTab.setClickable(false);
            functionTab.setClickable(false);
            lockScreenTab.setClickable(false);
        } else {
            if (mobileTab != null) mobileTab.setClickable(true);
            functionTab.setClickable(true);
            lockScreenTab.setClickable(true);
        }
    }
}
