/*
 * Home screen of the app, with a header showing the shop and user, a status bar and a grid of
 * buttons that open the other modules. onCreate binds the views, then wires each button's click
 * stream through login and permission filters before its open handler, and either refreshes the
 * header or opens the login dialog. The session test in isSessionActive gates most actions, and
 * per-user permissions pick between normal and denied icons. A manual sync from the "more" dialog
 * streams progress messages, then rebuilds caches, polling and the secondary screen.
 * onThemeChanged switches some buttons into a restricted state that the more dialog also reads.
 */
package com.dortevel.menu.ui.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.SessionModel;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.mvp.vus.home.HomeMoreDialogView;
import com.dortevel.menu.print.service.PrintServiceStarter;
import com.dortevel.menu.service.OrderHeadService;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.service.init.InitCacheTask;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SettingService;
import com.dortevel.menu.support.theme.ThemeListener;
import com.dortevel.menu.support.theme.ThemeMode;
import com.dortevel.menu.support.widget.StatusBar;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.account.AccountInfoDialog;
import com.dortevel.menu.ui.account.LoginDialog;
import com.dortevel.menu.ui.business.BusinessCenterActivity;
import com.dortevel.menu.ui.edit.SelectMenuActivity;
import com.dortevel.menu.ui.member.MemberCenterActivity;
import com.dortevel.menu.ui.production.ProductionActivity;
import com.dortevel.menu.ui.report.ReportMainActivity;
import com.dortevel.menu.ui.sendorder.OrderActivity;
import com.dortevel.menu.ui.sendorder.SendOrderHomeActivity;
import com.dortevel.menu.ui.setting.SettingMainActivity;
import com.dortevel.menu.ui.webmanage.WebManageSysActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements ThemeListener {

    /**
     * Shows the shop name; onThemeChanged and refreshUserInfo both rewrite it together with
     * userNameView.
     */
    private TextView titleView;
    private TextView userNameView;                                         // 用户名
    private ImageView loginButton;                                          // 账号菜单
    private ImageView businessCenterButton, webManageButton, menuOrderButton;
    private ImageView productionButton, reportButton, memberButton;
    private ImageView settingButton, moreButton;
    private StatusBar statusBar;
    /**
     * True only while the last theme passed to onThemeChanged was ThemeMode.DARK; showAccountMenu
     * hands it to each new HomeMoreDialogView.
     */
    private boolean menuOrderRestricted = false;

    /**
     * Source of the install-time discount sync and of the manual sync progress stream.
     */
    private SettingService cloudService;
    /**
     * Order matters here: setContentView must run before bindViews so the findViewById lookups
     * succeed, and bindViews must run before refreshUserInfo, which writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before syncAfterInstall, which uses cloudService on the first launch
        // after install.
        cloudService = getAppComponent().getSettingService();
        // 启动悬浮窗服务
        OrderHeadService.startFloating(this);
        setContentView(R.layout.home);
        syncAfterInstall();
        bindViews();
        bindClicks();
        // With a live session the header and icons are filled in at once; otherwise the login
        // dialog is opened and the header stays unset.
        if (isSessionActive()) {
            refreshUserInfo();
        } else {
            openLogin();
        }
        // 检测app版本
        OrderPollingManager.getInstance().checkAppVersion();
        // 启动打印服务
        PrintServiceStarter.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shop-change listener set in bindClicks so the session model stops pointing at
        // this destroyed activity.
        SessionModel.getInstance().clearListener();
    }

    /**
     * Runs a one-time discount-activity download right after installing a specific build. It fires
     * only when the installed versionCode equals Config.VERSION_CODE_FOR_SYNC_DATA, the
     * sync-after-install flag is still set and a session is active.
     */
    private void syncAfterInstall(){
        // Stays 0 if the package lookup throws, so the version comparison below then uses 0.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Config.VERSION_CODE_FOR_SYNC_DATA == versionCode && Config.isSyncDataAfterInstall() && isSessionActive()){
            showMessageResource(R.string.syncing_config_info);
            cloudService.getDiscountActivities().subscribe(new NetworkSubscriber() {
                @Override public void onResponse(Object response) {
                    handleDiscountActivities((List<DiscountMarkingActivityBean>)response);
                }
                public void handleDiscountActivities(List<DiscountMarkingActivityBean> response) {
                    // Clearing the flag only on success means a failed download leaves it set and
                    // the sync is tried again on a later launch.
                    Config.setSyncDataAfterInstall(false);
                    // Rebuilds the in-memory caches from the freshly stored data.
                    refreshData();
                }
                @Override public void onFailure(ResponseError error) {
                    hideMessageWithText(error.getMessage());
                }
            });
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the status bar listens only while the activity is
        // visible.
        statusBar.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        statusBar.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the home module as current each time the screen returns to the front.
        ZimeApp.currentModule = ZimeApp.Module.HOME;
        // Only the light theme refreshes the header and icons on resume; under other themes they
        // keep what onCreate or onThemeChanged last set.
        if (ThemeMode.LIGHT == Config.getTheme()) {
            refreshUserInfo();
        }
        updateSecondaryScreen();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent delivered to this running activity reopens the login dialog.
        openLogin();
    }

    /**
     * A session counts as active only if all three hold: there is a non-empty access token, the
     * shop ID is not -1 and the screen is not locked. For example, a valid token with shop ID -1
     * still yields false.
     */
    private boolean isSessionActive() {
        return !TextUtils.isEmpty(UserInfo.getAccessToken()) && (ShopInfo.getShopID() != -1)
                && !SystemInfo.isLockScreen();
    }

    private void bindViews() {
        statusBar = (StatusBar) findViewById(R.id.home_statusbar);
        if (Config.isDebugVersion()) {
            // buffer(3) emits a list after every third tap on the status bar, so three taps open
            // the developer dialog; this is wired only in debug builds.
            ViewClicks.clicks(statusBar).buffer(3).subscribe(this::startDeveloperDialog);
        }
        TextView mTVVersion = (TextView) findViewById(R.id.tv_version);
        if (TextUtils.equals("production", "production")) {
            mTVVersion.setText("");
        } else if (TextUtils.equals("production", "public_test")) {
            mTVVersion.setText(String.valueOf("公网测试：" + ZimeURL.SERVER_IP_PORT));
        } else {
            mTVVersion.setText(ZimeURL.SERVER_IP_PORT);
        }

        userNameView = (TextView) findViewById(R.id.home_user_tv);
        titleView = (TextView) findViewById(R.id.tv_home_title);
        loginButton = (ImageView) findViewById(R.id.iv_home_login);
        businessCenterButton = (ImageView) findViewById(R.id.iv_home_business_center);
        webManageButton = (ImageView) findViewById(R.id.iv_home_web_manage);
        menuOrderButton = (ImageView) findViewById(R.id.iv_home_menu_order);
        productionButton = (ImageView) findViewById(R.id.iv_home_production);
        reportButton = (ImageView) findViewById(R.id.iv_home_report);
        memberButton = (ImageView) findViewById(R.id.iv_home_member);
        settingButton = (ImageView) findViewById(R.id.iv_home_setting);
        moreButton = (ImageView) findViewById(R.id.iv_home_more);
    }

    /**
     * The batched click list from the status bar is not used; every batch opens the dialog.
     */
    void startDeveloperDialog(List list){
        startActivity(DeveloperDialog.newIntent(this));
    }

    /** 绑定点击事件 */
    private void bindClicks() {
        // The listener reloads server info when a login switches to another shop. It is cleared
        // in onDestroy.
        SessionModel.getInstance().setListener(HomeShopChangeListener.create(this));
        // 经营中心
        ViewClicks.clicks(businessCenterButton)
                .filter(this::requireLogin)
                .filter(checkBusinessPermission())
                .subscribe(this::openBusinessCenter);
        // 网页管理
        ViewClicks.clicks(webManageButton)
                .subscribe(this::openWebManage);
        // 开始点单
        ViewClicks.clicks(menuOrderButton)
                .subscribe(this::openMenuOrder);
        // 后厨生产
        ViewClicks.clicks(productionButton)
                .subscribe(this::openProduction);

        // 报表统计
        ViewClicks.clicks(reportButton)
                .filter(this::requireLogin)
                .filter(checkReportPermission())
                .subscribe(this::openReport);

        // 会员中心
        ViewClicks.clicks(memberButton)
                .filter(this::requireLogin)
                .filter(checkMemberPermission())
                .subscribe(this::openMemberCenter);

        // 设置
        ViewClicks.clicks(settingButton)
                .filter(this::requireLogin)
                .filter(checkSettingPermission())
                .subscribe(this::openSetting);

        // 更多
        ViewClicks.clicks(moreButton)
                .subscribe(this::showAccountMenu);

        // 登录
        ViewClicks.clicks(loginButton).
                filter(this::requireLogin)
                .subscribe(this::openAccountInfo);
    }

    /** 经营中心权限检测 */
    private Func1<Void, Boolean> checkBusinessPermission() {
        // Returned as a filter: false drops the click, so openBusinessCenter is not reached and
        // the denial toast from checkPermission is shown instead.
        return new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return checkPermission(PermissionBean.BUSINESS_PERMISSION_ID);
            }
        };
    }

    /** 报表统计权限检测 **/
    Func1<Void, Boolean> checkReportPermission() {
        // Same pattern with the report permission, used ahead of openReport.
        return new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return checkPermission(PermissionBean.REPORT_PERMISSION_ID);
            }
        };
    }

    /** 会员中心权限检测 **/
    Func1<Void, Boolean> checkMemberPermission() {
        // Same pattern with the member permission, used ahead of openMemberCenter.
        return new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return checkPermission(PermissionBean.MEMBER_PERMISSION_ID);
            }
        };
    }

    /** 设置权限检测 **/
    Func1<Void, Boolean> checkSettingPermission() {
       // Same pattern with the setting permission, used ahead of openSetting.
       return new Func1<Void, Boolean>() {
           @Override
           public Boolean call(Void aVoid) {
               return checkPermission(PermissionBean.SETTING_PERMISSION_ID);
           }
       };
    }
    /**
     * 登录检测
     *
     * @return true 决定继续操作，后面的步骤执行。 <br/>
     *         false 决定中断操作，后面的步骤不执行。
     */
    boolean requireLogin(Void value) {
        // Used as the first filter in the click chains, so a logged-out tap opens the login dialog
        // and never reaches the permission filter or its toast.
        if (isSessionActive()) {
            return true;
        }
        openLogin();
        return false;
    }

    /**
     * 权限检测
     *
     * @return true 决定继续操作，后面的步骤执行。 <br/>
     *         false 决定中断操作，后面的步骤不执行。
     */
    private boolean checkPermission(int permission) {
        // Returns the result of UserInfo.hasPermission and shows the denied toast on false.
        if (UserInfo.hasPermission(permission)) {
            return true;
        }
        showToastResource(R.string.toast_permission_denied);
        return false;
    }



    /** 数据同步 */
    final void loadServerInfo() {
        // The sync stream is subscribed on the IO scheduler and observed on the main thread, so
        // the callbacks below can touch views. Each emitted string is a progress message shown to
        // the user. Completion then rebuilds caches, refreshes order polling and updates the
        // secondary screen, in that order. An error replaces the message with the error text. Each
        // override calls the ResponseSubscriber super method first.
        cloudService.streamSyncProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override public void onNext(Object response) {
                        handleServerInfo((String)response);
                    }
                    @Override public void onCompleted() {
                        super.onCompleted();
                        refreshData();
                        OrderPollingManager.getInstance().refreshPolling();
                        updateSecondaryScreen();
                    }
                    @Override public void onError(Throwable error) {
                        super.onError(error);
                        hideMessageWithText(error.getMessage());
                    }
                    public void handleServerInfo(String response) {
                        super.onNext(response);
                        showMessage(response);
                    }
                });
    }

    /** 刷新数据: rebuilds the in-memory caches from the database that a sync has just written. */
    private void refreshData() {
        // A new InitCacheTask is created and started on each call, both after the install sync and
        // after a manual sync.
        new InitCacheTask(dbHelper).start();
    }

    /** 刷新账号信息 */
    private void refreshUserInfo() {
        // Also refreshes the button icons, so permission changes after a login show up together
        // with the new shop and user names.
        titleView.setText(ShopInfo.getShopName());
        userNameView.setText(UserInfo.getUserName());
        refreshMenuIcons();
    }

    private void refreshMenuIcons() {
        // A denied icon appears only when a session is active and the permission is missing; when
        // logged out, every button shows its normal icon. Example: logged in without the report
        // permission gives the report denied icon, while logging out restores the normal one.
        if (isSessionActive() && !UserInfo.hasPermission(PermissionBean.BUSINESS_PERMISSION_ID)) {
            businessCenterButton.setImageResource(R.drawable.sel_home_btn_business_denied);
        } else {
            businessCenterButton.setImageResource(R.drawable.sel_home_btn_business);
        }
        if (isSessionActive() && !UserInfo.hasPermission(PermissionBean.START_ORDER_PERMISSION_ID)) {
            menuOrderButton.setImageResource(R.drawable.sel_home_btn_menu_order_denied);
        } else {
            menuOrderButton.setImageResource(R.drawable.sel_home_btn_menu_order);
        }
        if (isSessionActive() && !UserInfo.hasPermission(PermissionBean.REPORT_PERMISSION_ID)) {
            reportButton.setImageResource(R.drawable.sel_home_btn_report_denied);
        } else {
            reportButton.setImageResource(R.drawable.sel_home_btn_report);
        }
        if (isSessionActive() && !UserInfo.hasPermission(PermissionBean.MEMBER_PERMISSION_ID)) {
            memberButton.setImageResource(R.drawable.sel_home_btn_member_denied);
        } else {
            memberButton.setImageResource(R.drawable.sel_home_btn_member);
        }
        if (isSessionActive() && !UserInfo.hasPermission(PermissionBean.SETTING_PERMISSION_ID)) {
            settingButton.setImageResource(R.drawable.sel_home_btn_settings_denied);
        } else {
            settingButton.setImageResource(R.drawable.sel_home_btn_setting);
        }
    }

    /***********************************************
     * 首页点击事件处理
     ***********************************************/
    /** 经营中心 */
    private void openBusinessCenter(Void value) {
        // The current module is set before the activity starts, in the same way as in the other
        // open handlers.
        ZimeApp.currentModule = ZimeApp.Module.BUSINESS;
        startActivity(new Intent(this, BusinessCenterActivity.class));
    }

    /** 网页管理 */
    private void openWebManage(Void value) {
        // Below KitKat the management URL is handed to an external ACTION_VIEW handler; from
        // KitKat on it opens inside WebManageSysActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(WebManageSysActivity.webManageUrl);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, WebManageSysActivity.class));
        }
    }

    /** 开始点单 */
    private void openMenuOrder(Void value) {
        // Logged-in users need the start-order permission and go to the order home screen.
        // Logged-out users skip both checks and go straight to OrderActivity.
        if (isSessionActive()) {
            // 提示用户无权限开始点单
            if (!UserInfo.hasPermission(PermissionBean.START_ORDER_PERMISSION_ID)) {
                showToastResource(R.string.toast_permission_denied);
                return;
            }
            ZimeApp.currentModule = ZimeApp.Module.START_ORDER;
            // 打开点单首页
            startActivity(new Intent(this, SendOrderHomeActivity.class));
        } else {
            // 未登录时直接打开点单界面
            ZimeApp.currentModule = ZimeApp.Module.START_ORDER;
            // The cast fixes which newIntent overload receives the null table.
            startActivity(OrderActivity.newIntent((TableBean) null, true));
        }
    }

    /**
     * Reached only through the more dialog, after both the login check and the edit-menu
     * permission check pass.
     */
    private void openSelectMenu() {
        ZimeApp.currentModule = ZimeApp.Module.EDIT_MENU;
        // Tags the launch with source "login" for SelectMenuActivity.
        startActivity(new Intent(this, SelectMenuActivity.class).putExtra("source",
                "login"));
    }

    /** 会员中心 **/
    void openMemberCenter(Void value) {
        ZimeApp.currentModule = ZimeApp.Module.MEMBER;
        startActivity(new Intent(this, MemberCenterActivity.class));
    }

    /** 报表统计 */
    void openReport(Void value) {
        ZimeApp.currentModule = ZimeApp.Module.REPORT;
        startActivity(new Intent(this, ReportMainActivity.class));
    }

    /** 设置 */
    void openSetting(Void value) {
        // 检测app版本
        OrderPollingManager.getInstance().checkAppVersion();
        // Runs after the app version check that opens this handler.
        ZimeApp.currentModule = ZimeApp.Module.SETTING;
        startActivity(new Intent(this, SettingMainActivity.class));
    }

    /** 意见反馈 */
    private void openFeedback() {
        // Passes the current session state so the feedback screen knows whether the user is logged
        // in.
        startActivity(FeedBackActivity.newIntent(this, isSessionActive()));
    }

    /** 生产 */
    private void openProduction(Void value) {
        // Needs only a live session, with no permission check; otherwise the login dialog is
        // opened.
        if (isSessionActive()) {
            startActivity(new Intent(this, ProductionActivity.class));
        } else {
            openLogin();
        }
    }

    /** 菜单 */
    void showAccountMenu(Void value) {
        // A new dialog is built on every tap from the restricted flag and the session state.
        // create() runs before the click streams are read, and show() runs only after all
        // subscriptions are in place. Edit menu needs login and permission, sync needs login only
        // and feedback needs neither; each path dismisses the dialog before acting.
        final HomeMoreDialogView dialog = new HomeMoreDialogView(this, menuOrderRestricted,isSessionActive());
        dialog.create();
        // 检测权限并关闭弹窗
        dialog.getEditMenuClicks()
                .filter(requireLoginForDialog(dialog))
                .filter(checkEditMenuPermission())
                .subscribe(openSelectMenuAfterDismiss(dialog));
        // 同步数据并关闭弹窗
        dialog.getSyncDataClicks()
                .filter(requireLoginForMenu(dialog))
                .subscribe(loadServerInfoAfterDismiss(dialog));
        // 意见反馈并关闭弹窗
        dialog.getFeedbackClicks().subscribe(openFeedbackAfterDismiss(dialog));
        // 显示弹窗
        dialog.show();
    }

    /**
     * 登录检测
     *
     * @return true 决定继续操作，后面的步骤执行。 <br/>
     *         false 决定中断操作，后面的步骤不执行。
     */
    Func1<Void, Boolean> requireLoginForDialog(final HomeMoreDialogView dialog) {
        // If there is no session, dismisses the dialog before opening login so the two do not
        // stack; behaves the same as requireLoginForMenu.
        return new Func1<Void, Boolean>() {
            public Boolean call(Void value) {
                if (isSessionActive()) {
                    return true;
                }
                // 关闭弹窗并弹出帐户选择框。
                dialog.dismiss();
                openLogin();
                return false;
            }
        };
    }

    Func1<Void, Boolean> checkEditMenuPermission() {
        return new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void v) {
                // Uses the shared checkPermission, so a denial shows the toast and leaves the
                // dialog open.
                return checkPermission(PermissionBean.EDIT_MENU_PERMISSION_ID);
            }
        };
    }

    Action1<Void> openSelectMenuAfterDismiss(final HomeMoreDialogView dialog) {
        return new Action1<Void>() {
            public void call(Void value) {
                // 关闭弹窗并打开菜单选择。
                dialog.dismiss();
                openSelectMenu();
            }
        };
    }

    /**
     * Guards the sync entry in the same way requireLoginForDialog guards the edit-menu entry.
     */
    Func1<Void, Boolean> requireLoginForMenu(final HomeMoreDialogView dialog) {
        return new Func1<Void, Boolean>() {
            public Boolean call(Void value) {
                if (isSessionActive()) {
                    return true;
                }
                // 关闭弹窗并弹出帐户选择框。
                dialog.dismiss();
                openLogin();
                return false;
            }
        };
    }

    private Action1<Void> loadServerInfoAfterDismiss(final HomeMoreDialogView dialog) {
        return new Action1<Void>() {
            public void call(Void value) {
                // 关闭弹窗并开始同步数据。
                dialog.dismiss();
                // The dialog is closed before the sync starts, so its progress messages are not
                // hidden behind it.
                loadServerInfo();
            }
        };
    }

    private Action1<Void> openFeedbackAfterDismiss(final HomeMoreDialogView dialog) {
        return new Action1<Void>() {
            public void call(Void value) {
                // 关闭弹窗并打开帮助与反馈。
                dialog.dismiss();
                // Feedback is not gated; openFeedback passes the session state along instead.
                openFeedback();
            }
        };
    }

    /***********************************************
     * 标题点击事件处理
     ***********************************************/
    /** 帐户 */
    void openAccountInfo(Void value) {
        // Reached only through requireLogin, so the account screen opens only for an active
        // session.
        startActivity(AccountInfoDialog.createIntent(this));
    }

    private void openLogin() {
        // Opens the login dialog for onCreate, onNewIntent, the login filters and openProduction.
        startActivity(LoginDialog.createIntent(getContext()));
    }

    @Override
    public void onThemeChanged(int theme) {
        // Title and user name are set for every theme; only ThemeMode.DARK changes the buttons
        // below.
        titleView.setText(ShopInfo.getShopName());
        userNameView.setText(UserInfo.getUserName());
        // Stored for the next showAccountMenu call; the buttons below are switched right away.
        menuOrderRestricted = (ThemeMode.DARK == theme);
        // ThemeMode.DARK makes order, report and member unclickable and shows denied icons. Any
        // other theme restores the normal icons and clicks.
        if (ThemeMode.DARK == theme) {
            // Under the dark theme the order, report and member buttons are made unclickable and
            // shown with denied images. The report and member images here are different drawables
            // from the selectors used by refreshMenuIcons. The business and setting buttons are
            // not changed by the theme.
            menuOrderButton.setClickable(false);
            menuOrderButton.setImageResource(R.drawable.sel_home_btn_menu_order_denied);
            reportButton.setClickable(false);
            reportButton.setImageResource(R.drawable.home_btn_report_denied_normal);
            memberButton.setClickable(false);
            memberButton.setImageResource(R.drawable.home_btn_member_denied_normal);
        } else {
            // Any non-dark theme makes the three buttons clickable again with their normal
            // selectors, whatever their permissions. The permission-based icons return only on the
            // next refreshMenuIcons.
            menuOrderButton.setClickable(true);
            menuOrderButton.setImageResource(R.drawable.sel_home_btn_menu_order);
            reportButton.setClickable(true);
            reportButton.setImageResource(R.drawable.sel_home_btn_report);
            memberButton.setClickable(true);
            memberButton.setImageResource(R.drawable.sel_home_btn_member);
        }
    }
}
