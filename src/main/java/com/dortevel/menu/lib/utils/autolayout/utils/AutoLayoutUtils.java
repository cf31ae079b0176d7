/*
 * Converts design-pixel values to screen pixels and applies them to views. autoSize walks a whole
 * tree through scaleOne, while the autolayout containers call scaleChildren on every measure,
 * which reaches scaleOne only for children whose params came from XML. The SCALED set shared by
 * both paths makes a repeat call on the same view a no-op. The many one-line public methods are
 * aliases of scaleSize or autoSize.
 */
package com.dortevel.menu.lib.utils.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.menu.lib.utils.autolayout.config.AutoLayoutConfig;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales design pixels (AutoLayoutConfig's design size) to the screen: widths by the width ratio,
 * heights by the height ratio, text and square sizes by the smaller of the two. Each view is
 * scaled at most once, however many times it is passed in.
 */
public final class AutoLayoutUtils {

    /**
     * Weak keys let collected views drop out without removal code; access is synchronized because
     * a WeakHashMap is not thread-safe.
     */
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private AutoLayoutUtils() {
    }

    private static float widthRatio() {
        AutoLayoutConfig config = AutoLayoutConfig.getInstance();
        int screen = config.getScreenWidth();
        // A screen size of 0 (not read yet) gives a ratio of 1, which leaves values unchanged.
        // Example: a 1920-wide screen gives 1920 / 1280 = 1.5.
        return screen <= 0 ? 1f : screen / (float) config.getDesignWidth();
    }

    private static float heightRatio() {
        AutoLayoutConfig config = AutoLayoutConfig.getInstance();
        int screen = config.getScreenHeight();
        return screen <= 0 ? 1f : screen / (float) config.getDesignHeight();
    }

    private static int scaled(int px, float ratio) {
        // Zero and negative values pass through unchanged, which keeps MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) intact.
        if (px <= 0) {
            return px;
        }
        // Rounds to nearest and never lets a positive value vanish: 1 px at ratio 0.4 rounds to 0
        // and is lifted to 1, and 10 px at 1.5 gives 15.
        return Math.max(1, Math.round(px * ratio));
    }

    public static int scaleWidth(int px) {
        return scaled(px, widthRatio());
    }

    public static int scaleHeight(int px) {
        return scaled(px, heightRatio());
    }

    public static int scaleSize(int px) {
        // Uses the smaller ratio so that square items and text fit both ways: on 1920 x 1080 the
        // ratios are 1.5 and 1.35, so 20 px becomes 27.
        return scaled(px, Math.min(widthRatio(), heightRatio()));
    }

    public static int scale(int px) {
        return scaleSize(px);
    }

    public static int scaleFont(int px) {
        return scaleSize(px);
    }

    /** Scales the view and all its descendants (sizes, margins, padding, text). */
    public static void autoSize(View view) {
        if (view == null) {
            return;
        }
        // The parent is handled before its children; children already scaled by a container's
        // measure pass are skipped inside scaleOne.
        scaleOne(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                autoSize(group.getChildAt(i));
            }
        }
    }

    public static void layout(View view) {
        autoSize(view);
    }

    public static void apply(View view) {
        autoSize(view);
    }

    public static void applyLayout(View view) {
        autoSize(view);
    }

    public static void applyAutoLayout(View view) {
        autoSize(view);
    }

    public static void autoLayout(View view) {
        autoSize(view);
    }

    public static void adaptView(View view) {
        autoSize(view);
    }

    public static void adjustView(View view) {
        autoSize(view);
    }

    public static void scaleView(View view) {
        autoSize(view);
    }

    /** Scales only the text size of the view. */
    public static void autoTextSize(TextView view) {
        // getTextSize is in pixels, so the size is set back in PX units. This method is not
        // recorded in SCALED, so calling it directly twice scales the text twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFont(Math.round(view.getTextSize())));
    }

    /**
     * Scales this view's own layout params (in place, so no new layout pass is asked for),
     * padding and text once; its children are left alone.
     */
    public static void scaleOne(View view) {
        synchronized (SCALED) {
            // add returns false for a view that is already present, so the check and the marking
            // happen together under the lock.
            if (!SCALED.add(view)) {
                return;
            }
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = scaleWidth(params.width);
            params.height = scaleHeight(params.height);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = scaleWidth(margins.leftMargin);
                margins.rightMargin = scaleWidth(margins.rightMargin);
                margins.topMargin = scaleHeight(margins.topMargin);
                margins.bottomMargin = scaleHeight(margins.bottomMargin);
            }
        }
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            autoTextSize((TextView) view);
        }
    }

    /**
     * Scales each direct child whose layout params were read from a layout file (design pixels)
     * and that has not been scaled yet. Children added in code keep the sizes they were given.
     */
    public static void scaleChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children with plain platform params fail the instanceof test and are never scaled
            // here.
            if (params instanceof DesignLayoutParams && ((DesignLayoutParams) params).isFromDesign()) {
                scaleOne(child);
            }
        }
    }

    /** Layout params that know whether they were read from a layout file. */
    public interface DesignLayoutParams {
        boolean isFromDesign();
    }
}
