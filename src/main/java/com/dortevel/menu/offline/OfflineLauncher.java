/*
 * Static entry points that drive OfflineService. Each method sends the service one start command,
 * and the command's action selects the step to run, so callers never hold a reference to the
 * service.
 */
package com.dortevel.menu.offline;

import android.content.Context;
import android.content.Intent;

import com.dortevel.menu.lib.utils.common.SystemUtils;

/**
 * 离线模式发起者类
 */
public class OfflineLauncher {

    /**
     * Starts the service with no action. onStartCommand returns early on an empty action, so the
     * only effect is that onCreate runs on the first start and opens the UDP and TCP servers.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, OfflineService.class));
    }

    public static void startOfflineBroadcast(Context context) {
        SystemUtils.startPackageService(context, OfflineService.ACTION_START_OFFLINE_BROADCAST);
    }

    public static void localSync(Context context) {
        SystemUtils.startPackageService(context, OfflineService.ACTION_LOCAL_SYNC);
    }

    public static void cloudSync(Context context) {
        SystemUtils.startPackageService(context, OfflineService.ACTION_CLOUD_SYNC);
    }

    public static void startOnlineBroadcast(Context context) {
        SystemUtils.startPackageService(context, OfflineService.ACTION_START_ONLINE_BROADCAST);
    }

    public static void closeOfflineMode(Context context) {
        SystemUtils.startPackageService(context, OfflineService.ACTION_CLOSE_OFFLINE_MODE);
    }

    public static void stopBroadcast(Context context) {
        SystemUtils.startPackageService(context, OfflineService.ACTION_STOP_BROADCAST);
    }

    public static void clearSockets(Context context) {
        SystemUtils.startPackageService(context, OfflineService.ACTION_CLEAR_SOCKETS);
    }

    public static void closeSockets(Context context) {
        SystemUtils.startPackageService(context, OfflineService.ACTION_CLOSE_SOCKETS);
    }

    /**
     * Called by the sync threads once every remote device has answered: the exchange is over, so
     * all sockets are cleared, as a sync with no remote device does at once.
     */
    public static void onSyncFinished(Context context) {
        clearSockets(context);
    }
}
