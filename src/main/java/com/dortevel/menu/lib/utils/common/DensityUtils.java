/*
 * Converts dp to pixels using the display density from the context's resources, and reads the
 * screen size in pixels from the same display metrics. The other method names only forward to
 * dpToPx, getScreenWidth and getScreenHeight.
 */
package com.dortevel.menu.lib.utils.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to px and screen size from the display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel rather than truncating: 10dp at density 1.5 gives 15, and
        // 3dp at density 2.75 gives 8.25, which rounds to 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }
}
