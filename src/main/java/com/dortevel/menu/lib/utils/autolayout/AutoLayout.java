/*
 * createView returns a new autolayout view for the three plain tag names and null for anything
 * else, so a caller can fall back to normal inflation when it gets null.
 */
package com.dortevel.menu.lib.utils.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Inflation hook: swaps the platform layouts for their autolayout versions.
 */
public final class AutoLayout {

    private AutoLayout() {
    }

    /** The autolayout view for a LinearLayout, RelativeLayout or FrameLayout tag, else null. */
    public static View createView(String name, Context context, AttributeSet attrs) {
        // Matches only the bare names: a fully qualified class name or any other tag falls to the
        // default branch.
        switch (name) {
            case "LinearLayout":
                return new AutoLinearLayout(context, attrs);
            case "RelativeLayout":
                return new AutoRelativeLayout(context, attrs);
            case "FrameLayout":
                return new AutoFrameLayout(context, attrs);
            default:
                return null;
        }
    }
}
