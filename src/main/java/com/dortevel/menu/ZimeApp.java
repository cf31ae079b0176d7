/*
 * Application class that sets up process-wide services at launch and runs the auto lock screen
 * timer. onCreate stores the instance that the static getters rely on. It then stops early in the
 * leak analyzer process and in any process other than the main one, so services start only in the
 * main process. The lock timer is a delayed message on lockHandler: resetLockTimer schedules it,
 * setLocked cancels or restarts it, and the handler opens LockScreenDialog while the app is in the
 * foreground. The database helper, the DAO session and the dependency component are held here, and
 * resetAllData and restartApp tear that state down.
 */
package com.dortevel.menu;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.dortevel.mango.R;
import com.dortevel.menu.di.component.AppComponent;
import com.dortevel.menu.di.component.DaggerAppComponent;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.orm.DaoMaster;
import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.di.AppModule;
import com.dortevel.menu.lib.utils.AppContextHolder;
import com.dortevel.menu.lib.utils.autolayout.config.AutoLayoutConfig;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.SpeechUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.lib.utils.common.SystemUtils;
import com.dortevel.menu.lib.utils.easypermissions.EasyPermissions;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.print.monitor.PrintCommandListener;
import com.dortevel.menu.print.service.PrintService;
import com.dortevel.menu.print.service.PrintTaskService;
import com.dortevel.menu.service.init.InitAddressDataTask;
import com.dortevel.menu.service.init.InitCacheTask;
import com.dortevel.menu.service.init.InitTemplateTask;
import com.dortevel.menu.support.library.image.ImageLoader;
import com.dortevel.menu.support.library.image.cache.ImageCacheConfig;
import com.dortevel.menu.support.util.CrashHandler;
import com.dortevel.menu.support.util.DeviceFit;
import com.dortevel.menu.ui.account.LockScreenDialog;
import com.dortevel.menu.ui.home.GuidanceActivity;

import java.util.List;

import io.fabric.sdk.android.Fabric;

public class ZimeApp extends MultiDexApplication {

    private ImageLoader imageLoader;
    private static ZimeApp instance;
    private static final boolean debugEnabled = BuildConfig.DEBUG;

    public static ZimeApp getInstance() {
        return instance;
    }

    /**
     * Lazily builds one shared loader on the first call; it goes through instance, so it must not
     * be called before onCreate has run.
     */
    public static ImageLoader getImageLoader() {
        if (getInstance().imageLoader == null) {
            ImageCacheConfig config = new ImageCacheConfig(getInstance(), "thumbs");
            config.setMemoryCachePercent(0.25f);

            getInstance().imageLoader = new ImageLoader(getInstance(), 1024, 768);
            getInstance().imageLoader.setPlaceholder(R.drawable.bg_dotted_line);
            getInstance().imageLoader.setCacheConfig(config);
        }
        return getInstance().imageLoader;
    }

    public static MenuDBHelper getDbHelper() {
        return getInstance().dbHelper;
    }

    // App的根模块Component
    private AppComponent appComponent;

    // App使用的SQLite辅助类
    private MenuDBHelper dbHelper;

    /** 当前所在的模块（用于判断自动锁屏） - 默认为HOME模块 */
    public static Module currentModule = Module.HOME;

    /**
     * Each module carries a permissionValue; currentModule is compared against START_ORDER to keep
     * the lock timer off while ordering.
     */
    public enum Module {
        BUSINESS(1), // 营业模块
        START_ORDER(2), // 下单模块
        EDIT_MENU(3), // 编辑菜品（菜品管理）模块
        REPORT(4), // 报表模块
        MEMBER(10), // 会员模块
        SETTING(6), // 设置模块
        HOME(-1);

        public int permissionValue;

        Module(int permissionValue) {
            this.permissionValue = permissionValue;
        }
    }

    // 当前锁屏状态（true -> 锁屏）
    private boolean locked;

    /**
     * Locking cancels any pending lock message so the dialog is not started twice; unlocking goes
     * through resetLockTimer, which checks all of its start conditions again.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        // 取消自动锁屏定时任务
        if (locked) {
            lockHandler.removeMessages(LOCK_SCREEN_MSG);
        } else {
            // 解锁后，重设定时锁屏
            resetLockTimer();
        }
    }

    /**
     * 重置锁屏定时器
     */
    public void resetLockTimer() {
        // 取消定时任务
        lockHandler.removeMessages(LOCK_SCREEN_MSG);

        // A value of 0 turns auto lock off. Otherwise the delay is minutes converted to
        // milliseconds, e.g. 5 gives 5 * 60 * 1000 = 300000 ms. Any earlier message was removed
        // above, so only one timer is ever pending.
        int minutes = SettingInfo.getAutoLockScreenTime();
        // 非锁屏状态下，才会启动定时器 - 用户登录并且选择分店后，非START_ORDER模块才会才会启动
        if (minutes != 0 && currentModule != Module.START_ORDER && locked == false && canAutoLock()) {
            // 发送一次性延迟消息
            lockHandler.sendEmptyMessageDelayed(LOCK_SCREEN_MSG, minutes * 60 * 1000);
        }
    }

    /**
     * 是否能够自动锁屏 - 返回true，即可自动锁屏
     */
    protected boolean canAutoLock() {
        // True only with a non-empty access token, a selected shop (ID other than -1) and the
        // SystemInfo lock screen flag unset.
        return !TextUtils.isEmpty(UserInfo.getAccessToken()) && ShopInfo.getShopID() != -1 && !SystemInfo.isLockScreen();
    }

    // 自动锁屏定时任务
    private static final int LOCK_SCREEN_MSG = 1000;

    /**
     * Created by the field initializer, so it runs on the looper of the thread that constructs the
     * application, the main thread.
     */
    private Handler lockHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // In the background the message is consumed without locking and no new timer is
            // posted; a new countdown starts only on the next resetLockTimer call.
            if (isAppForeground() && message.what == LOCK_SCREEN_MSG) {
                // 仅在应用处于前台时启动锁屏界面
                locked = true;
                Intent intent = new Intent(ZimeApp.getInstance(), LockScreenDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return true;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: getInstance, getImageLoader and getDbHelper all go through instance.
        instance = this;
        // 此处记得初始化AppContextHolder
        AppContextHolder.setContext(this);

        // The leak analyzer runs in its own process, which needs none of the setup below.
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            // LeakCanary的分析进程中不做初始化
            return;
        }
        com.squareup.leakcanary.LeakCanary.install(this);

        //初始化crash记录工具
        CrashHandler.install(this, StoragePaths.getCrashDir());

        // 初始化屏幕适配
        AutoLayoutConfig.getInstance().init();

        // Crash reporting and its user and shop keys are set only when the signature check passes.
        if (SystemUtils.isSignatureValid(this)) {
            Fabric.with(this, new Crashlytics());

            Crashlytics.setBool("debug", BuildConfig.DEBUG);
            Crashlytics.setInt("user_id", UserInfo.getUserID());
            Crashlytics.setString("user_name", UserInfo.getUserName());
            Crashlytics.setInt("shop_id", ShopInfo.getShopID());
            Crashlytics.setString("shop_name", ShopInfo.getShopName());
        }

        // 服务只在主进程中初始化
        String processName = SystemUtils.getProcessName(this, Process.myPid());
        // The steps below start services, threads and the lock timer, which run only in the main
        // process, whose name equals the package name.
        if (TextUtils.isEmpty(processName) || !processName.equals(getPackageName())) {
            // 获取不到当前的进程名或不是主进程
            return;
        }

        // 锁屏状态下启动程序将accesstoken置空
        if (SystemInfo.isLockScreen()) {
            // An empty token makes canAutoLock return false and skips order polling in
            // initServices.
            UserInfo.setAccessToken("");
        }

        // 仅仅测试版在使用用以调试的信息
        if (Config.isDebugVersion()) {
            // 初始化服务相关参数
            ServerConfig.serverHost = Config.getServerHost();
            ServerConfig.menusV3Path = Config.getMenusV3();
            String webManageSysUrl = Config.getWebManageSysUrl();
            if(webManageSysUrl != null) {
                int index = webManageSysUrl.lastIndexOf("/");
                ServerConfig.webManageHost = webManageSysUrl.substring(0, index);
                ServerConfig.webManagePath = webManageSysUrl.substring(index);
            }

            // ZimeURL keeps its own fields, so the overridden values are copied over after
            // ServerConfig is updated.
            ZimeURL.SERVER_IP_PORT = ServerConfig.serverHost;
            ZimeURL.MenuV3.MENU_V3 = ServerConfig.menusV3Path;

            Stetho.initialize(Stetho.newInitializerBuilder(this)
                    .enableDumpapp(
                            Stetho.defaultDumperPluginsProvider(this))
                    .enableWebKitInspector(
                            Stetho.defaultInspectorModulesProvider(this))
                    .build());
        }
        LogUtils.init(debugEnabled);

        initServices();
        resetLockTimer();
    }

    /**
     * Order matters here: dbHelper is created before InitCacheTask receives it, and appComponent
     * is built before the production service is taken from it.
     */
    private void initServices() {
        // 启动时计算手机维度等信息，并将这些信息保存到内存中，方便其他地方调用时使用
        DeviceFit.init(this);

        // 初始化讯飞语音
        SpeechUtility.createUtility(this, SpeechUtils.buildAppParams(ServerConfig.APP_KEY));
        // 初始化SQLiteOpenHelper辅助类
        dbHelper = MenuDBHelper.getInstance(this);

        // 初始化appComponent
        initAppComponent();

        // 个推服务初始化
        PushManager.getInstance().initialize(getApplicationContext());
        // Push is turned on only when it is currently off.
        if (!PushManager.getInstance().isPushTurnedOn(this)) {
            PushManager.getInstance().turnOnPush(this);
        }

        // 初始化缓存目录信息
        new InitCacheTask(dbHelper).start();
        // 启动打印服务
        PrintService.getInstance().start();
        // 打印服务的任务列表服务
        PrintTaskService.getInstance().init();
        // 监听打印命令
        PrintCommandListener.getInstance().start();

        // 开启生产服务
        if (SettingInfo.isEnableProductionService()) {
            String host = SettingInfo.getProductionServerIp();
            // Connects only when the production service is enabled in settings, using the stored
            // shop ID, pad number and server IP.
            getAppComponent().productionService().connect(ShopInfo.getShopID(), ShopInfo.getPadNum(), host);
        }

        // 初始化模板等数据（空数据）
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // Both tasks start only when external storage read and write permissions are already
            // granted; otherwise they are skipped for this launch.
            new InitTemplateTask(this).start();
            new InitAddressDataTask(this).start();
        }

        // 如果有accessToken并且已经登录成功，就刷新轮询服务
        if (!TextUtils.isEmpty(UserInfo.getAccessToken()) && ShopInfo.getShopID() != -1) {
            // Polling is refreshed only when there is a token and a selected shop, the same login
            // test that canAutoLock uses.
            OrderPollingManager.getInstance().refreshPolling();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex as soon as the base context is attached, before onCreate loads classes
        // from secondary dex files.
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * Builds the dependency graph once, with an AppModule bound to this application;
     * getAppComponent returns null until initServices has run, and so stays null outside the main
     * process.
     */
    private void initAppComponent() {
        // 此处一次初始化需要用到的依赖
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();

    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * 此应用程序是否在前台运行
     */
    protected boolean isAppForeground() {
        // Compares the package of the top activity in the single top running task with this app's
        // package; an empty or null task list counts as not in the foreground.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList == null || taskList.isEmpty()) return false;
        String runningActivityPkg = taskList.get(0).topActivity.getPackageName();
        return !TextUtils.isEmpty(runningActivityPkg) && runningActivityPkg.equals(this.getPackageName());
    }

    // 数据库名字
    private static final String DB_NAME = "menu_new.db";

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * 取得DaoMaster
     *
     * @return DaoMaster
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     *
     * @return DaoSession
     */
    public DaoSession getDaoSession() {
        // Creates the session once from the lazily opened master and reuses it afterwards.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * 重置所有数据，包括登录信息、设置信息和本地数据库中的基础数据
     */
    public void resetAllData() {
        // 1. 清空登录信息
        UserInfo.clear();

        // 2. 删除SQLite数据库中的一些缓存数据
        // 设置信息也需要从数据中清空
        SettingInfo.clear();
        getDbHelper().deleteBaseData();
        // Clears the session's cached entities so that rows just deleted from the database are not
        // returned from the cache.
        getDaoSession().clear();

        // 3. 重置依赖中的数据管理对象
        getAppComponent().databaseManager().clear();
        // The in-memory managers in the dependency graph are cleared next so they hold none of the
        // removed data.
        getAppComponent().dishManager().reset();

        // 4.重新生成缓存目录
        new InitCacheTask(dbHelper).run();
    }

    /**
     * 重启整个应用程序
     */
    public void restartApp() {
        // Marks GuidanceActivity as the start activity for the next launch before the process
        // ends.
        SystemInfo.setStartActivity("GuidanceActivity", true);
        Intent mStartActivity = new Intent(this, GuidanceActivity.class);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT cancels any pending intent with the same request code and creates a
        // new one.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId,
                mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system, so it fires about 100 ms after this process is killed
        // and starts GuidanceActivity in a new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
