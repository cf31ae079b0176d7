/*
 * Writes to logcat under one tag; the static debug flag, false until init sets it, gates the
 * debug, info and JSON methods.
 */
package com.dortevel.menu.lib.utils.common;

import android.util.Log;

/**
 * Logcat wrapper. Debug and info lines are written only after init(true); warnings and errors
 * always are.
 */
public final class LogUtils {

    private static final String TAG = "menu";
    private static boolean debug;

    private LogUtils() {
    }

    /**
     * The flag is static, so one call sets it for the whole process.
     */
    public static void init(boolean debugEnabled) {
        debug = debugEnabled;
    }

    public static void logDebug(String message) {
        if (debug) {
            // String.valueOf logs a null message as "null".
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logInfo(String message) {
        if (debug) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void logWarn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Writes the JSON text in chunks, since logcat cuts long lines. */
    public static void logJson(String json) {
        if (!debug || json == null) {
            return;
        }
        // A 7000-character text goes out as three lines: 0-3000, 3000-6000 and 6000-7000.
        int chunk = 3000;
        for (int i = 0; i < json.length(); i += chunk) {
            Log.d(TAG, json.substring(i, Math.min(json.length(), i + chunk)));
        }
    }
}
