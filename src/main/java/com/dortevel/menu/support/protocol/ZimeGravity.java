/*
 * Maps the gravity names used in layout descriptions to enum values, and those values to
 * android.view.Gravity constants, with LEFT as the fallback in both directions.
 */
package com.dortevel.menu.support.protocol;

import android.text.TextUtils;
import android.view.Gravity;

public enum ZimeGravity {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    CENTER,
    CENTER_HORIZONTAL,
    CENTER_VERTICAL;
    /**
     * Returns a single Gravity flag; combinations such as top with left cannot be expressed by one
     * constant.
     */
    public int toGravity() {
        int gravity = Gravity.LEFT;
        switch (this) {
        case LEFT:
            gravity = Gravity.LEFT;
            break;
        case RIGHT:
            gravity = Gravity.RIGHT;
            break;
        case TOP:
            gravity = Gravity.TOP;
            break;
        case BOTTOM:
            gravity = Gravity.BOTTOM;
            break;
        case CENTER:
            gravity = Gravity.CENTER;
            break;
        case CENTER_HORIZONTAL:
            gravity = Gravity.CENTER_HORIZONTAL;
            break;
        case CENTER_VERTICAL:
            gravity = Gravity.CENTER_VERTICAL;
            break;
        default:
            gravity = Gravity.LEFT;
            break;
        }
        return gravity;
    }
    public static ZimeGravity parse(String gravityStr) {
        ZimeGravity gravity = LEFT;
        // Matching is exact and case-sensitive: null, empty, any unlisted string and a variant
        // such as "Left" all give LEFT.
        if (TextUtils.isEmpty(gravityStr)) {
            gravity = LEFT;
        } else if (gravityStr.equals("left")) {
            gravity = LEFT;
        } else if (gravityStr.equals("right")) {
            gravity = RIGHT;
        } else if (gravityStr.equals("center")) {
            gravity = CENTER;
        } else if (gravityStr.equals("top")) {
            gravity = TOP;
        } else if (gravityStr.equals("bottom")) {
            gravity = BOTTOM;
        } else if (gravityStr.equals("center_horizontal")) {
            gravity = CENTER_HORIZONTAL;
        } else if (gravityStr.equals("center_vertical")) {
            gravity = CENTER_VERTICAL;
        } else {
            gravity = LEFT;
        }
        return gravity;
    }
}
