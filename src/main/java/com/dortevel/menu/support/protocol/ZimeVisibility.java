/*
 * Converts the visibility strings of layout descriptions to an enum and applies it to a View,
 * treating anything unknown as visible.
 */
package com.dortevel.menu.support.protocol;

import android.view.View;

public enum ZimeVisibility {
    VISIBLE,
    INVISIBLE,
    GONE;
    public static ZimeVisibility parse(String visibilityStr) {
        ZimeVisibility visibility = ZimeVisibility.VISIBLE;
        // The literal is the receiver, so null input gives no exception and falls through to
        // VISIBLE; matching is case-sensitive.
        if ("visible".equals(visibilityStr)) {
            visibility = ZimeVisibility.VISIBLE;
        } else if ("invisible".equals(visibilityStr)) {
            visibility = ZimeVisibility.INVISIBLE;
        } else if ("gone".equals(visibilityStr)) {
            visibility = ZimeVisibility.GONE;
        } else {
            visibility = ZimeVisibility.VISIBLE;
        }
        return visibility;
    }
    /**
     * Each constant maps to the View constant of the same name.
     */
    public void setVisibity(View view) {
        switch (this) {
        case INVISIBLE:
            view.setVisibility(View.INVISIBLE);
            break;
        case VISIBLE:
            view.setVisibility(View.VISIBLE);
            break;
        case GONE:
            view.setVisibility(View.GONE);
            break;
        default:
            view.setVisibility(View.VISIBLE);
            break;
        }
    }
}
