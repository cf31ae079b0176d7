/*
 * Opens the named SharedPreferences file through the application context on every call. get picks
 * the typed getter from the runtime class of def, and put picks the setter from the class of
 * value. Doubles are stored as text because SharedPreferences has no double type, and the typed
 * getX and putX methods call the platform directly. Every write is committed with apply, which
 * updates memory at once and writes the file in the background.
 */
package com.dortevel.menu.lib.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortevel.menu.lib.utils.AppContextHolder;

import java.util.Set;

/**
 * SharedPreferences keyed by file name. get/put pick the stored type from the value: String, int,
 * long, boolean, float, double (kept as text) and Set&lt;String&gt;.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(String file) {
        return AppContextHolder.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The stored value, or def when none; a null def reads whatever is stored under the key. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String file, String key, T def) {
        SharedPreferences sp = prefs(file);
        // Checking contains first means a missing key returns def itself, including a null def.
        if (!sp.contains(key)) {
            return def;
        }
        Object value;
        if (def instanceof String) {
            // The stored type must match def's class: SharedPreferences throws ClassCastException
            // when, say, an int is read with getString.
            value = sp.getString(key, (String) def);
        } else if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            value = sp.getFloat(key, (Float) def);
        } else if (def instanceof Double) {
            // A double put earlier as "2.5" reads back as 2.5; stored text that is not a number
            // throws NumberFormatException.
            value = Double.valueOf(sp.getString(key, String.valueOf(def)));
        } else if (def instanceof Set) {
            value = sp.getStringSet(key, (Set<String>) def);
        } else {
            // With a null or other def, getAll returns the raw stored object, so a double comes
            // back as its String and the cast to T may fail at the caller.
            value = sp.getAll().get(key);
        }
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        if (value == null) {
            // A null value removes the key instead of storing anything.
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putString(key, String.valueOf(value));
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other object is stored as its toString text, which get returns only as a String.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public static int getInt(String file, String key, int def) {
        return prefs(file).getInt(key, def);
    }

    public static long getLong(String file, String key, long def) {
        return prefs(file).getLong(key, def);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return prefs(file).getBoolean(key, def);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static void clear(String file) {
        prefs(file).edit().clear().apply();
    }
}
