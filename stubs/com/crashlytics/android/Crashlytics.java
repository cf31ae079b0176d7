// Stand-in for com.crashlytics.android.Crashlytics (crash-reporting SDK, not served here): keeps the keys the app
// sets, for the crash reports it would attach them to; nothing is sent anywhere.
package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, String> keys = new ConcurrentHashMap<>();

    public static void setString(String key, String value) {
        keys.put(key, String.valueOf(value));
    }

    public static void setInt(String key, int value) {
        keys.put(key, String.valueOf(value));
    }

    public static void setBool(String key, boolean value) {
        keys.put(key, String.valueOf(value));
    }
}
