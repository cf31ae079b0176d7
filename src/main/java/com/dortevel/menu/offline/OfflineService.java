/*
 * Runs offline mode as a started Android service. onCreate opens a UDP server and a TCP server on
 * PORT and builds a CloudApi, and onStartCommand dispatches each later step by its action.
 * Broadcast sends go through one shared single-thread executor. Local sync, closing offline mode
 * and socket shutdown each run on a new thread over the shared TCP server. Cloud sync is an
 * asynchronous API call that, once it completes, queues the online broadcast as another command. A
 * Wi-Fi multicast lock is taken five seconds after the screen turns off and released when it turns
 * on.
 */
package com.dortevel.menu.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.offline.message.BroadcastOfflineMessage;
import com.dortevel.menu.offline.message.BroadcastOnlineMessage;
import com.dortevel.menu.offline.sync.CloseOfflineThread;
import com.dortevel.menu.offline.sync.CloseSocketsThread;
import com.dortevel.menu.offline.sync.SyncTask;
import com.dortevel.menu.offline.sync.TcpServerThread;
import com.dortevel.menu.offline.sync.UdpServerThread;
import com.dortevel.menu.service.BaseService;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ResponseSubscriber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 离线模式的服务
 */
public class OfflineService extends BaseService implements OfflineConstants {
    /**
     * Actions accepted as start commands; OfflineLauncher sends each of them.
     */
    public static final String ACTION_START_OFFLINE_BROADCAST = "com.dortevel.menu.start_offline_broadcast";
    public static final String ACTION_LOCAL_SYNC = "com.dortevel.menu.local_sync";
    public static final String ACTION_CLOUD_SYNC = "com.dortevel.menu.cloud_sync";
    public static final String ACTION_START_ONLINE_BROADCAST = "com.dortevel.menu.start_online_broadcast";
    public static final String ACTION_CLOSE_OFFLINE_MODE = "com.dortevel.menu.close_offline_mode";

    public static final String ACTION_STOP_BROADCAST = "com.dortevel.menu.stop_broadcast";
    public static final String ACTION_CLEAR_SOCKETS = "com.dortevel.menu.clear_sockets";
    public static final String ACTION_CLOSE_SOCKETS = "com.dortevel.menu.close_sockets";

    /**
     * Names for broadcast intents, not start commands: onStartCommand does not dispatch on them,
     * and this class only sends ACTION_CLOUD_SYNC_COMPLETED.
     */
    public static final String ACTION_OFFLINE_REPLY = "com.dortevel.menu.offline_reply";
    public static final String ACTION_ONLINE_REPLY = "com.dortevel.menu.online_reply";
    public static final String ACTION_LOCAL_SYNC_COMPLETED = "com.dortevel.menu.local_sync_completed";
    public static final String ACTION_CLOUD_SYNC_COMPLETED = "com.dortevel.menu.cloud_sync_completed";
    public static final String ACTION_CLOSE_OFFLINE = "com.dortevel.menu.close_offline";

    public static final String EXTRA_CAPACITY = "capacity";

    /**
     * Static, so it belongs to the class rather than to one service instance. Tasks run one at a
     * time in submission order, and each sleeps 1000 ms after sending, so two broadcasts requested
     * together go out about a second apart.
     */
    private static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private UdpServerThread broadcaster;
    private TcpServerThread sockets;
    private CloudApi syncApi;
    /**
     * volatile so that a write made on the main thread is seen by other threads. Both
     * start-broadcast actions set it true and ACTION_STOP_BROADCAST sets it false.
     */
    private volatile boolean broadcasting = false;
    private WifiManager.MulticastLock multicastLock;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logDebug("onCreate()");
        // Both servers must exist before any command is handled, because the dispatch and the
        // broadcast methods use sockets; Android runs onCreate before the first onStartCommand.
        broadcaster = new UdpServerThread(this, PORT);
        broadcaster.startServer();
        sockets = new TcpServerThread(this, PORT);
        sockets.startServer();
        syncApi = ActivityComponentBuilder.builder().appComponent(getAppComponent()).build().cloudApi();

        //用于判断手机屏幕是否关闭
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on/off broadcasts reach only receivers registered at run time, so the receiver is
        // registered here and unregistered in onDestroy.
        OfflineService.this.registerReceiver(screenReceiver, screenFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug("onDestroy()");
        unregisterReceiver(screenReceiver);
        broadcaster.stopServer();
        sockets.stopServer();
    }

    /**
     * BroadcastReceiver广播接收者对象，用于接收系统发出的广播信息。
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logDebug("onReceive");
            String action = intent.getAction();
            //判断屏幕是否锁屏
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LogUtils.logDebug("ACTION_SCREEN_ON");
                //亮屏，释放组播锁
                if (multicastLock != null && multicastLock.isHeld()) {
                    // The isHeld check matters here: the lock is null before the first screen-off,
                    // and it is not yet held if the screen comes back on within the 5000 ms delay.
                    multicastLock.release();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {//锁屏
                LogUtils.logDebug("ACTION_SCREEN_OFF");
                // new Handler() binds to the looper of the thread running onReceive, so the lock
                // is created and acquired on that thread 5000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延时获取组播锁
                        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                        multicastLock = wifiManager.createMulticastLock("localWifi");
                        multicastLock.acquire();
                    }
                }, 5000);
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            LogUtils.logDebug("intent is null!");
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        LogUtils.logDebug("action: " + action);
        // An intent with no action, such as the one from OfflineLauncher.start, only ensures the
        // service is running.
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (ACTION_START_OFFLINE_BROADCAST.equals(action)) {
            startOfflineBroadcast();
        } else if (ACTION_LOCAL_SYNC.equals(action)) {
            localSync();
        } else if (ACTION_CLOUD_SYNC.equals(action)) {
            cloudSync();
        } else if (ACTION_START_ONLINE_BROADCAST.equals(action)) {
            startOnlineBroadcast();
        } else if (ACTION_CLOSE_OFFLINE_MODE.equals(action)) {
            closeOfflineMode();
        } else if (ACTION_STOP_BROADCAST.equals(action)) {
            stopBroadcast();
        } else if (ACTION_CLEAR_SOCKETS.equals(action)) {
            // Closes every TCP socket directly on the calling thread, whereas ACTION_CLOSE_SOCKETS
            // hands the work to a CloseSocketsThread.
            sockets.closeAllSockets();
        } else if (ACTION_CLOSE_SOCKETS.equals(action)) {
            new CloseSocketsThread(this, sockets).start();
        }
        // Unknown actions fall through to here, so every path returns BaseService's value.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startOfflineBroadcast() {
        LogUtils.logDebug("startOfflineBroadcast()");
        broadcasting = true;
        // Queued on EXECUTOR so the network send stays off the main thread, where Android forbids
        // network I/O.
        EXECUTOR.execute(() -> sendOfflineBroadcastOnce());
    }

    final void sendOfflineBroadcastOnce() {
        // The TCP server's port is passed in as the message's requestCode, so receivers find the
        // port in that field. The message goes out as "broadcast_offline:" followed by JSON.
        SocketHelper.sendUdpBroadcast(new BroadcastOfflineMessage(sockets.getPort()).toString());
        sleepMillis(1000);
    }

    private void startOnlineBroadcast() {
        LogUtils.logDebug("startOnlineBroadcast()");
        broadcasting = true;
        EXECUTOR.execute(() -> sendOnlineBroadcastOnce());
    }

    final void sendOnlineBroadcastOnce() {
        SocketHelper.sendUdpBroadcast(new BroadcastOnlineMessage(sockets.getPort()).toString());
        sleepMillis(1000);
    }

    private void localSync() {
        LogUtils.logDebug("localSync()");
        new SyncTask(this, sockets).start();
    }

    private void cloudSync() {
        syncApi.confirmSync().subscribe(new ResponseSubscriber<ResponseSuccess>() {
            @Override
            public void onNext(ResponseSuccess responseSuccess) {
                super.onNext(responseSuccess);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                ToastUtils.showShortToast("upload offline data completed!");
                // Listeners are told of completion before the online broadcast command is queued.
                OfflineService.this.sendBroadcast(new Intent(ACTION_CLOUD_SYNC_COMPLETED));
                // Re-enters onStartCommand through a new start command rather than calling
                // startOnlineBroadcast directly.
                OfflineLauncher.startOnlineBroadcast(OfflineService.this);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure only a toast is shown: no completion broadcast is sent and the online
                // broadcast does not start.
                ToastUtils.showShortToast(e.getMessage());
            }
        });
    }

    private void stopBroadcast() {
        // Only clears the flag; broadcasts already queued on EXECUTOR still run.
        broadcasting = false;
    }

    private void closeOfflineMode() {
        new CloseOfflineThread(this, sockets).start();
    }

    private void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Thread.sleep clears the interrupted status when it throws, and nothing here restores
            // it, so an interrupt only shortens the wait.
            e.printStackTrace();
        }
    }
}
