/*
 * Checks the server for a newer app version, then downloads, verifies and installs the update APK.
 * onStartCommand dispatches on the intent action: the check action posts a version request whose
 * success opens the upgrade-choice screen, and the download action starts a background thread that
 * streams the file to external storage. Progress lives in totalBytes and downloadedBytes, which
 * bound clients read through DownloadBinder; totalBytes holds NOT_STARTED_STATE before the
 * connection and ERROR_STATE after a failure. The static flags isDownloading and hasNewVersion
 * expose state without binding, and onDestroy sets stopRequested so the copy loop quits.
 */
package com.dortevel.menu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.SystemUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.others.DetectVersionRequest;
import com.dortevel.menu.model.cloud.others.DetectVersionResponse;
import com.dortevel.menu.ui.setting.SelectVersionUpgradeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载apk
 */
public class DownloadApkService extends Service {

    /**
     * Set while the download thread runs; cleared on failure, when the copy loop sees a stop
     * request, or when the service is destroyed.
     */
    public static boolean isDownloading;

    /**
     * Result of the last version check: true only when the server response reports success, and
     * set to false when the request fails.
     */
    public static boolean hasNewVersion;

    /** 状态错误 */
    public static final int ERROR_STATE = -1;

    /** 未开始状态 */
    public static final int NOT_STARTED_STATE = -2;

    /**
     * Set by onDestroy and polled by the download thread before each buffer write; once set, the
     * loop stops and verification and installation are skipped.
     */
    private boolean stopRequested = false;

    /** 已经下载的字节大小 */
    private int downloadedBytes;

    /** 下载的总大小 */
    private int totalBytes;

    /**
     * Guards against a second download while one is active; it is reset only in the error path, so
     * a later download request is ignored until a failure resets it or the service is recreated.
     */
    private boolean downloadRunning = false;

    private final DownloadBinder binder = new DownloadBinder();

    /**
     * Returned from onBind so a client in the same process can call getService and poll the
     * progress getters.
     */
    public class DownloadBinder extends Binder {
        public DownloadApkService getService() {
            return DownloadApkService.this;
        }
    }

    /**
     * Content length reported by the server, or NOT_STARTED_STATE (-2) before connecting and
     * ERROR_STATE (-1) after a failure; progress is only meaningful as downloadedBytes /
     * totalBytes once this is positive.
     */
    public int getTotalBytes() {
        return totalBytes;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logDebug("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug("");
        // Only signals the download thread, which stops at its next read; the thread itself is not
        // interrupted.
        stopRequested = true;
        isDownloading = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // The check action runs a version request with the application context; the download
            // action carries the APK URL and version code as extras.
            if (TextUtils.equals(action, "com.dortevel.mango.CHECK_APP_VERSION")) {
                checkAppVersion(getApplicationContext());
            } else if (TextUtils.equals(action, "com.dortevel.mango.DOWNLOAD_APP")) {
                // A download request arriving while one is active is ignored; totalBytes is reset
                // so clients see NOT_STARTED_STATE rather than a previous size or error until the
                // connection answers.
                if (!downloadRunning) {
                    downloadRunning = true;
                    totalBytes = NOT_STARTED_STATE;
                    String downloadUrl = intent.getStringExtra("URL");
                    // The version code is used only for the sync-data comparison after the
                    // download completes.
                    int version = intent.getIntExtra("version_code", -1);
                    startDownload(downloadUrl, version);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void startDownload(final String url, final int versionCode) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs only when external storage is mounted; otherwise the thread
                // ends with no state change.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/";
                    downloadApk(dir, url, versionCode);
                }
            }
        }).start();

    }

    /**
     * 安卓下载
     * 
     * @param saveDir 存储目录
     */
    private void downloadApk(String saveDir, final String url, int versionCode) {
        isDownloading = true;
        // The file name is the URL text after the last slash, e.g. a URL ending in /files/menu.apk
        // is saved as menu.apk in the storage root.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL apkUrl = new URL(url);
            URLConnection connection = apkUrl.openConnection();
            connection.connect();
            input = connection.getInputStream();
            // getContentLength returns -1 when the server sends no length; since progress needs a
            // known total, that case is thrown into the catch block as a failure.
            totalBytes = connection.getContentLength();

            if (totalBytes <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }

            if (input == null) {
                throw new RuntimeException("stream is null");
            }
            String apkFilePath = saveDir + fileName;
            output = new FileOutputStream(apkFilePath);

            byte buffer[] = new byte[1024];
            int readNum = 0;
            // Copies in chunks of up to 1024 bytes, adding each chunk's length to downloadedBytes;
            // e.g. a 2500-byte file can arrive as reads of 1024, 1024 and 452 bytes.
            while ((readNum = input.read(buffer)) != -1) {
                if (stopRequested) {
                    // 服务已销毁，停止下载
                    isDownloading = false;
                    break;
                }

                output.write(buffer, 0, readNum);
                // 增加已经下载的字节数
                downloadedBytes = downloadedBytes + readNum;
            }

            // Both streams are closed before verification so the package manager reads the
            // complete file.
            input.close();
            output.close();
            // After a stop request nothing further happens: no signature check, no install and no
            // stopSelf.
            if (!stopRequested) {
                // A package whose signers differ from the installed app is deleted and reported
                // through the error path.
                if (!hasSameSigner(apkFilePath)) {
                    new File(apkFilePath).delete();
                    throw new RuntimeException("安装包签名与当前应用不一致");
                }
                if (versionCode == Config.VERSION_CODE_FOR_SYNC_DATA) {
                    // 此版本安装后需要重新同步数据
                    Config.setSyncDataAfterInstall(true);
                }
                // Hands the file to the system installer, then stops the service, whose onDestroy
                // clears isDownloading.
                SystemInfo.installApp(apkFilePath, ZimeApp.getInstance());
                stopSelf();
            }
        } catch (Exception e) {
            // Any failure resets every progress field, so a bound client sees ERROR_STATE and a
            // new download request is accepted.
            isDownloading = false;
            downloadRunning = false;
            downloadedBytes = 0;
            totalBytes = ERROR_STATE;
            LogUtils.logError("download error: " + e.getMessage());
        }
    }

    /**
     * True only if the archive parses, declares at least one signature, has this app's package
     * name, and its signature set equals the installed app's set; comparing HashSets ignores order
     * and duplicates.
     */
    private boolean hasSameSigner(String apkFilePath) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logDebug("onBind");
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils.logDebug("onRebind");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logDebug("onUnbind");
        // Returning true asks the system to call onRebind when a client binds again later.
        return true;
    }

    /**
     * Sends the installed package name, versionCode and signing MD5 to the version endpoint. On
     * success the upgrade screen is started with FLAG_ACTIVITY_NEW_TASK, which a non-Activity
     * context such as the application context passed from onStartCommand needs to start an
     * activity.
     */
    public void checkAppVersion(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int curVersion = packageInfo.versionCode;

            DetectVersionRequest request = new DetectVersionRequest(packageInfo.packageName,
                    curVersion);
            request.setSignature(SystemUtils.getSignatureMd5(this)).execute(
                    new PostTask.OnPostListener() {

                        @Override
                        public void onSuccess(Response response) {
                            DetectVersionResponse versionResponse = (DetectVersionResponse) response;
                            hasNewVersion = versionResponse.isSuccess();
                            if (hasNewVersion) {
                                Intent intent = SelectVersionUpgradeActivity
                                        .intent(versionResponse.version,
                                                versionResponse.version_name,
                                                versionResponse.apkurl, versionResponse.intro);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(ResponseError error) {
                            hasNewVersion = false;
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup throws, the exception is only printed and no request is
            // sent.
            e.printStackTrace();
        }
    }

}
