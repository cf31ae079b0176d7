/*
 * ViewPager that scales its XML-declared children on measure, like the other autolayout
 * containers. Its LayoutParams has no flag: isFromDesign always returns true, so any child
 * carrying these params is scaled once, and only children with other params types are skipped.
 */
package com.dortevel.menu.lib.utils.autolayout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

/**
 * A ViewPager whose children from a layout file have their sizes, given in design pixels, scaled
 * to the screen; pages added by an adapter keep their own sizes.
 */
public class AutoViewPager extends ViewPager {

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            AutoLayoutUtils.scaleChildren(this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get these params; params created any other way fail the
        // DesignLayoutParams check in scaleChildren.
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewPager.LayoutParams
            implements AutoLayoutUtils.DesignLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean isFromDesign() {
            return true;
        }
    }
}
