/*
 * LinearLayout that, on each measure, scales the children inflated from XML from design pixels to
 * screen pixels through AutoLayoutUtils.scaleChildren, then measures normally. Inflation reaches
 * this class's LayoutParams through generateLayoutParams, and only those params carry fromDesign =
 * true; weight and gravity read by the platform constructor are left as read.
 */
package com.dortevel.menu.lib.utils.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

/**
 * A LinearLayout whose children from a layout file have their sizes, margins, padding and text,
 * given in design pixels, scaled to the screen before the first measure.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so weights and sizes are measured at screen scale; edit-mode
        // previews show unscaled design sizes.
        if (!isInEditMode()) {
            AutoLayoutUtils.scaleChildren(this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams
            implements AutoLayoutUtils.DesignLayoutParams {

        /** True when read from a layout file, whose sizes are in design pixels. */
        private boolean fromDesign;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Only this constructor, which inflation uses, sets the flag; the copying constructors
            // leave it false even when the source was flagged.
            fromDesign = true;
        }

        /**
         * Code-built params are taken as screen pixels and are never scaled.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        @Override
        public boolean isFromDesign() {
            return fromDesign;
        }
    }
}
