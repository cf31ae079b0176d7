/*
 * Loads each menu font from the app's assets on its first request and returns the same Typeface on
 * every later call. The methods are synchronized on the class, so concurrent first calls create a
 * font only once. The Context only supplies the assets and is not kept.
 */
package com.dortevel.menu.support.protocol.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The menu fonts shipped in assets/fonts, each loaded once and then shared.
 */
public final class FontTypefaces {
    private static Typeface gillsans;
    private static Typeface monoton;
    private static Typeface msyh;
    private static Typeface boldSong;

    private FontTypefaces() {
    }

    public static synchronized Typeface gillsans(Context context) {
        if (gillsans == null) {
            // Later calls return this Typeface whatever context they pass.
            gillsans = Typeface.createFromAsset(context.getAssets(), "fonts/gillsans.ttf");
        }
        return gillsans;
    }

    public static synchronized Typeface monoton(Context context) {
        if (monoton == null) {
            monoton = Typeface.createFromAsset(context.getAssets(), "fonts/monoton.ttf");
        }
        return monoton;
    }

    public static synchronized Typeface msyh(Context context) {
        if (msyh == null) {
            msyh = Typeface.createFromAsset(context.getAssets(), "fonts/msyh.ttf");
        }
        return msyh;
    }

    public static synchronized Typeface boldSong(Context context) {
        if (boldSong == null) {
            boldSong = Typeface.createFromAsset(context.getAssets(), "fonts/boldSong.ttf");
        }
        return boldSong;
    }
}
