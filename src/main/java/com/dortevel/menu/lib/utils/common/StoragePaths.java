/*
 * Builds folder paths under a fixed root on external storage and under the app's private files
 * folder. Each path passes through dir, which creates the folder on demand and ensures a trailing
 * separator. The cookbook paths nest: getMenuDir, then its "thumb" folder, then a file name
 * appended to that.
 */
package com.dortevel.menu.lib.utils.common;

import android.os.Environment;

import com.dortevel.menu.lib.utils.AppContextHolder;

import java.io.File;

/**
 * The app's directories. Each getter creates its directory when missing; directory paths end
 * with a separator, so callers append file names directly.
 */
public final class StoragePaths {

    /** Root of all files the app keeps on external storage. */
    private static final String APP_ROOT = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "mango";
    /** Root of the downloaded cookbooks, one folder per cookbook id. */
    public static final String MENU_ROOT = APP_ROOT + File.separator + "menu";

    private StoragePaths() {
    }

    public static String getLogDir() {
        return dir(APP_ROOT + File.separator + "log");
    }

    public static String getCrashDir() {
        return dir(APP_ROOT + File.separator + "crash");
    }

    public static String getImageDir() {
        return dir(APP_ROOT + File.separator + "image");
    }

    /** The app's private files folder (the parent of the "snappydb" store). */
    public static String getFilesDir() {
        return dir(AppContextHolder.getContext().getFilesDir().getAbsolutePath());
    }

    public static String getMenuDir(String cookbookId) {
        // For cookbook id "7" this is MENU_ROOT plus "/7/"; the trailing separator is why "thumb"
        // can be appended without one.
        return dir(MENU_ROOT + File.separator + cookbookId);
    }

    /** Thumbnails and dish images of one cookbook. */
    public static String getMenuThumbDir(String cookbookId) {
        return dir(getMenuDir(cookbookId) + "thumb");
    }

    public static String getThumbDir(String cookbookId) {
        return getMenuThumbDir(cookbookId);
    }

    public static String getMenuThumbFile(String cookbookId, String name) {
        // Only the folder is created; the file at the returned path is left for the caller to
        // write.
        return getMenuThumbDir(cookbookId) + name;
    }

    public static String getThumbFile(String cookbookId, String name) {
        return getMenuThumbFile(cookbookId, name);
    }

    public static String getImagePath(String cookbookId, String name) {
        return getMenuThumbFile(cookbookId, name);
    }

    private static String dir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The mkdirs result is ignored, so a path is returned even when the folder could not
            // be created.
            file.mkdirs();
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
