/*
 * Keeps one static Android Context, set through setContext, that getContext hands to code which
 * has no context of its own.
 */
package com.dortevel.menu.lib.utils;

import android.content.Context;

/**
 * Provide global app context
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
