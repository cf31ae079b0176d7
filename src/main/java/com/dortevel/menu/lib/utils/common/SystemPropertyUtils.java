/*
 * Looks up one Android system property by loading the hidden SystemProperties class through the
 * context's class loader and calling its static get(String, String) by reflection.
 */
package com.dortevel.menu.lib.utils.common;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so it is reached by
 * reflection).
 */
public final class SystemPropertyUtils {

    private SystemPropertyUtils() {
    }

    public static String getPropertyWithDefault(Context context, String key, String def) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any reflection failure or runtime exception falls back to def, so callers get the
            // given default rather than an exception.
            return def;
        }
    }
}
