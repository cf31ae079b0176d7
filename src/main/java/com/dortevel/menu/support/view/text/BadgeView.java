/*
 * Styles itself as a centred label with small white text and places itself over another view.
 * setTargetView first detaches the badge from any earlier place. It then either adds the badge
 * straight to a FrameLayout parent, or swaps the target for a new FrameLayout at the same index
 * with the same params, holding the target at full size and the badge on top.
 */
package com.dortevel.menu.support.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown at the top right corner of another view. setTargetView puts the target and
 * the badge together in a frame that takes the target's place in its parent.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // END|TOP gravity is what puts the badge in the corner once it is inside a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // 4dp of side padding, converted to pixels with the screen density.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Shows the badge over the target's top right corner. The target must have a parent.
     */
    public void setTargetView(View target) {
        // A badge already shown elsewhere is removed first, since a view can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Nothing is shown when there is no target or the target is not inside a ViewGroup; the
        // badge stays detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // In this case the badge sits at the top right of the whole FrameLayout, not of the
        // target.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // The target has to leave its parent before the frame can hold it.
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setId(View.NO_ID);
        // The frame takes the target's slot and layout params, so the surrounding layout keeps its
        // arrangement.
        parent.addView(frame, index, targetParams);
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
    }
}
