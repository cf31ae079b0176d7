/*
 * Static helpers that report device and app facts and keep a few app flags, all backed by the
 * "system_info" preference file. Screen size, density and MAC address are looked up once from the
 * window manager, sysfs or network interfaces, then stored so later calls read the stored value
 * instead. Version queries go through the package manager and return a fallback value when the
 * lookup throws. The remaining members read and write boolean flags under fixed or derived keys,
 * and turning the lock screen on also clears the saved password in UserInfo.
 */
package com.dortevel.menu.dao.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.lib.utils.common.FileIoUtils;
import com.dortevel.menu.lib.utils.common.SystemPropertyUtils;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * <p>系统参数信息</p>
 */
public final class SystemInfo {

    private static String CONFIG_FILE_NAME = "system_info";
    private static final String Screen_Resolution = "Screen_Resolution";
    private static final String Screen_Width = "screen_width";
    private static final String Screen_Height = "screen_height";
    private static final String Density = "Density";
    private static final String MAC_Address = "MAC_Address";
    private static final String COPY_FILE = "COPY_FILE";
    private static final String ACTIVITY_START = "ACTIVITY_START";

    /**
     * Free-space threshold in megabytes used by isAvailale; free space must be strictly above it.
     */
    public static final int MIN_AVAILABLE_SIZE = 50;

    /**
     * Every lookup here uses the application instance from ZimeApp rather than a caller's context,
     * except installApp, which takes one as a parameter.
     */
    private static Context getContext() {
        return ZimeApp.getInstance();
    }

    // 系统名称
    public static String getSystemName() {
        return "Android";
    }

    // 系统版本
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // 获取手机默认语言
    public static String getCurLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

    // 获取手机型号
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    // 获取屏幕分辨率
    public static String getScreenResolution() {
        // A stored non-empty string is returned as is; the display is queried only when nothing is
        // stored, and the result, e.g. "1080*1920" as width*height in pixels, is saved for later
        // calls.
        String resolution = PreferenceUtils.get(CONFIG_FILE_NAME, Screen_Resolution, (String) null);
        if (TextUtils.isEmpty(resolution)) {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metric);
            resolution = metric.widthPixels + "*" + metric.heightPixels;
            PreferenceUtils.put(CONFIG_FILE_NAME, Screen_Resolution, resolution);
        }
        return resolution;
    }

    public static int getScreenWidth() {
        // -1 marks "not stored yet"; the first call measures the display and saves the real width,
        // so later calls return that stored value.
        int width = PreferenceUtils.get(CONFIG_FILE_NAME, Screen_Width, -1);
        if (width == -1) {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;
            PreferenceUtils.put(CONFIG_FILE_NAME, Screen_Width, width);
        }
        return width;
    }

    public static int getScreenHeight() {
        // Same caching as getScreenWidth, with -1 as the unset marker and heightPixels as the
        // value.
        int height = PreferenceUtils.get(CONFIG_FILE_NAME, Screen_Height, -1);
        if (height == -1) {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metric);
            height = metric.heightPixels;
            PreferenceUtils.put(CONFIG_FILE_NAME, Screen_Height, height);
        }
        return height;
    }

    public static float getDensity() {
        // 0f is the unset marker here; the first call stores metric.density, and every later call
        // returns that stored value.
        float density = PreferenceUtils.get(CONFIG_FILE_NAME, Density, 0f);
        if (density == 0f) {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metric);
            density = metric.density;
            PreferenceUtils.put(CONFIG_FILE_NAME, Density, density);
        }
        return density;
    }

    /**
     * 获取MAC地址
     */
    public static String getMacAddress() {
        String macAddress = PreferenceUtils.get(CONFIG_FILE_NAME, MAC_Address, "");

        // An empty stored value or either of the two literal addresses below counts as unknown and
        // triggers a fresh lookup; any other stored value is returned directly.
        if (TextUtils.isEmpty(macAddress) || "00:00:00:00:00:00".equals(macAddress) ||
                "02:00:00:00:00:00".equals(macAddress)) {

            // The interface name comes from the wifi.interface system property, falling back to
            // wlan0; it selects both the sysfs path and the preferred interface in the scan below.
            String wifiInterface = SystemPropertyUtils.getPropertyWithDefault(
                    getContext(), "wifi.interface", "wlan0");
            // Reset here so a rejected stored value cannot be returned if every lookup below
            // fails.
            macAddress = "";

            try {
                // Keeps at most 17 characters, which is six two-digit hex pairs joined by five colons,
                // e.g. "aa:bb:cc:dd:ee:ff". An IOException here also skips the eth0 read and goes
                // on to the interface scan.
                macAddress = keepMacLength(
                        FileIoUtils.readText("/sys/class/net/" + wifiInterface + "/address"));
                if (TextUtils.isEmpty(macAddress)) {
                    // 无线网卡没有地址时读取有线网卡
                    macAddress = keepMacLength(
                            FileIoUtils.readText("/sys/class/net/" + "eth0" + "/address"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The interface scan runs only when neither sysfs read produced an address.
            if (TextUtils.isEmpty(macAddress)) {
                // 返回对应接口上的MAC
                try {
                    String mac = "";
                    String wlan0 = "";
                    String eth0 = "";
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface iF = interfaces.nextElement();

                        byte[] addr = iF.getHardwareAddress();
                        // Interfaces without a hardware address are skipped and leave mac
                        // unchanged.
                        if (addr == null || addr.length == 0) {
                            continue;
                        }
                        StringBuilder buf = new StringBuilder();
                        for (byte b : addr) {
                            // %02X on a byte prints its unsigned value, so -1 becomes "FF"; bytes
                            // {0x0A, 0xFF} build "0A:FF:".
                            buf.append(String.format("%02X:", b));
                        }
                        if (buf.length() > 0) {
                            // Drops the trailing colon, giving "0A:FF" in that example.
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        mac = buf.toString();

                        // Only the interface named wifiInterface or eth0 is remembered separately;
                        // every other interface only updates mac.
                        if (TextUtils.equals(iF.getName(), wifiInterface)) {
                            wlan0 = mac;
                        } else if (TextUtils.equals(iF.getName(), "eth0")) {
                            eth0 = mac;
                        }
                    }

                    // Priority is the wifi interface, then eth0, then mac, which holds the last
                    // interface in enumeration order that had a hardware address, or "" if none
                    // did.
                    if (!TextUtils.isEmpty(wlan0)) {
                        macAddress = wlan0;
                    } else if (!TextUtils.isEmpty(eth0)) {
                        macAddress = eth0;
                    } else {
                        macAddress = mac;
                    }
                } catch (SocketException ex) {
                    // On a socket error macAddress keeps what the file reads produced, which is
                    // empty at this point.
                    ex.printStackTrace();
                }
            }
            // Upper-casing gives sysfs results the same letter case as the %02X scan output.
            macAddress = macAddress.toUpperCase();
            // Saved even when empty; an empty value fails the check above, so the next call
            // repeats the whole lookup.
            PreferenceUtils.put(CONFIG_FILE_NAME, MAC_Address, macAddress);
        }
        return macAddress;
    }

    /**
     * Trims before cutting so surrounding whitespace and line breaks do not count toward the
     * 17-character limit.
     */
    private static String keepMacLength(String text) {
        String trimmed = text.trim();
        return trimmed.length() > 17 ? trimmed.substring(0, 17) : trimmed;
    }

    /**
     * Each hint has its own key, e.g. hintId 3 uses "HELP_HINT3"; getHelpHint reports false for an
     * id until this has been called with it.
     */
    public static void setHelpHint(int hintId) {
        PreferenceUtils.put(CONFIG_FILE_NAME, "HELP_HINT" + hintId, true);
    }

    public static boolean getHelpHint(int hintId) {
        return PreferenceUtils.get(CONFIG_FILE_NAME, "HELP_HINT" + hintId, false);
    }

    /**
     * 获得手机信息包括了Android系统版本、型号、设备ID等
     */
    public static String getMobileInfo() {
        // Builds one name=value line per declared Build field, each read statically with
        // get(null); an exception on any field ends the loop and returns the lines gathered so
        // far, possibly none.
        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                sb.append(name).append("=").append(value);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getAppVersion() {
        // Returns two lines, versionCode=... and versionName=..., or a single "version unknown"
        // line in Chinese when the package lookup throws.
        StringBuffer sb = new StringBuffer();
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            sb.append("versionCode").append("=").append(pi.versionCode).append("\n");
            sb.append("versionName").append("=").append(pi.versionName).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
            sb.append("版本号未知\n");
        }
        return sb.toString();
    }

    /**
     * 获取应用版本号
     */
    public static int getVersionCode() {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void installApp(String filePath, Context context) {
        // Asks the system to open the file at filePath with the APK MIME type;
        // FLAG_ACTIVITY_NEW_TASK lets the call start an activity from a non-activity context.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName() {
        // Returns an empty string when the package lookup throws.
        String versionName = "";
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 可用的存储空间（MB）
     */
    public static long getAvailaleSize() {

        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize(); //获取文件系统中单个块的大小
        long availableBlocks = stat.getAvailableBlocks(); //获取可用块的数量
        // Bytes are block size times free blocks, then two divisions by 1024 give whole megabytes,
        // truncating; e.g. 4096-byte blocks with 25600 free give 104857600 bytes, which is 100 MB.
        long availableSize = blockSize * availableBlocks;
        availableSize = availableSize / 1024 / 1024;
        return availableSize;
    }

    public static boolean isAvailale() {
        long size = getAvailaleSize();
        // Strict comparison: exactly 50 MB free counts as not available.
        return size > MIN_AVAILABLE_SIZE;
    }

    public static boolean isCopyFileFlag(boolean defValue) {
        // defValue is returned only until setCopyFileFlag has run; nothing in this class sets the
        // flag back to false.
        return PreferenceUtils.get(CONFIG_FILE_NAME, COPY_FILE, defValue);
    }

    public static void setCopyFileFlag() {
        PreferenceUtils.put(CONFIG_FILE_NAME, COPY_FILE, true);
    }

    /**
     * 返回是否start 此Activity
     *
     * @param activityClassName ClassName
     */
    public static boolean isStartActivity(String activityClassName) {
        // The key is ACTIVITY_START followed by the class name, e.g. "Home" gives
        // "ACTIVITY_STARTHome"; names never set read false.
        return PreferenceUtils.get(CONFIG_FILE_NAME, ACTIVITY_START + activityClassName, false);
    }

    /**
     * 设置并保存是否start 此Activity
     *
     * @param activityClassName ClassName
     */
    public static void setStartActivity(String activityClassName, boolean isStart) {
        PreferenceUtils.put(CONFIG_FILE_NAME, ACTIVITY_START + activityClassName, isStart);
    }

    /**
     * 是否使用锁屏
     */
    public static final String IS_LOCK_SCREEN = "isLockScreen";

    public static boolean isLockScreen() {
        return PreferenceUtils.get(CONFIG_FILE_NAME, IS_LOCK_SCREEN, false);
    }

    public static void setLockScreenFlag(boolean value) {

        // The flag is written before the password is cleared; turning the lock screen off leaves
        // the saved password untouched.
        PreferenceUtils.put(CONFIG_FILE_NAME, IS_LOCK_SCREEN, value);
        if (value) { // 使用锁屏 就把密码清空
            UserInfo.setPWD("");
        }
    }

}
