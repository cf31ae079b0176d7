/*
 * Singleton holding the screen size that AutoLayoutUtils divides by the fixed design size. The
 * size is read lazily by the first getter call once AppContextHolder has a context, or eagerly
 * through init. Until then the getters return 0, which AutoLayoutUtils treats as a ratio of 1.
 */
package com.dortevel.menu.lib.utils.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dortevel.menu.lib.utils.AppContextHolder;

/**
 * The design size the layouts are drawn for (1280 x 800 px, landscape) and the real screen size;
 * their ratio is what the autolayout views scale by.
 */
public class AutoLayoutConfig {

    public static final int DESIGN_WIDTH = 1280;
    public static final int DESIGN_HEIGHT = 800;

    private static final AutoLayoutConfig INSTANCE = new AutoLayoutConfig();

    private int screenWidth;
    private int screenHeight;

    private AutoLayoutConfig() {
    }

    public static AutoLayoutConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the screen size from the application context's display metrics. */
    public void init() {
        init(AppContextHolder.getContext());
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The app runs in landscape: the longer side is the width.
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Example: portrait metrics of 800 x 1280 give a width of 1280 and a height of 800.
        screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private void ensureInit() {
        // A width of 0 means the size has not been read yet. With no context available it stays 0,
        // and the next getter call tries again.
        if (screenWidth == 0 && AppContextHolder.getContext() != null) {
            init();
        }
    }

    public int getScreenWidth() {
        ensureInit();
        return screenWidth;
    }

    public int getScreenHeight() {
        ensureInit();
        return screenHeight;
    }

    /** Width available to page content: the full screen width. */
    public int getContentWidth() {
        // Returns the same value as getScreenWidth.
        return getScreenWidth();
    }

    public int getDesignWidth() {
        return DESIGN_WIDTH;
    }

    public int getDesignHeight() {
        return DESIGN_HEIGHT;
    }
}
