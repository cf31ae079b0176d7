/*
 * Adds divider drawing to a LinearLayout, reading the platform divider, showDividers and
 * dividerPadding attributes from a style. Dividers get their space by enlarging child margins
 * during measurement: measureChildWithMargins asks shouldDrawDivider about each child index and
 * writes the divider's height or width into that child's leading margin. onDraw then walks the
 * children in the same order and paints the drawable into the gap before each such child, finding
 * the gap from the margin written earlier. setDividerDrawable fills the size fields that both
 * passes read, so changing the drawable requests a new layout.
 */
package com.dortevel.menu.support.library.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 实现LinearLayout的divider功能
 */
class DividerLinearLayout extends LinearLayout {
    /**
     * Attribute ids in the order the constructor reads them: index 0 is the drawable, 1 the show
     * mode, 2 the padding; reordering this array breaks the getDrawable, getInteger and
     * getDimensionPixelSize indices.
     */
    private static final int[] DIVIDER_ATTRS = { android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding };
    
    private static final int SHOW_DIVIDER_NONE = 0x0000;
    
    private static final int SHOW_DIVIDER_BEGINNING = 0x0001;
    
    private static final int SHOW_DIVIDER_MIDDLE = 0x0002;
    
    /**
     * Bit flags read from showDividers; shouldDrawDivider tests only the SHOW_DIVIDER_MIDDLE bit.
     */
    private int showDividers;
    
    /**
     * Intrinsic size of the divider drawable, or 0 when there is none; the width becomes a left
     * margin in a horizontal layout and the height a top margin in a vertical one.
     */
    private int dividerWidth;
    
    private int dividerHeight;
    
    private Drawable divider;
    
    /**
     * Inset in pixels at both ends of each divider, along the axis across the layout's
     * orientation.
     */
    private int dividerPadding;
    
    public DividerLinearLayout(Context context, int defStyle) {
        super(context);
        // No AttributeSet is passed, so values come only from the defStyle attribute's style, and
        // recycle must follow all the reads.
        final TypedArray typedArray = context.obtainStyledAttributes(null, DIVIDER_ATTRS, defStyle, 0);
        // Goes through the override so the intrinsic size and the will-not-draw flag are set
        // together with the drawable.
        setDividerDrawable(typedArray.getDrawable(0));
        dividerPadding = typedArray.getDimensionPixelSize(2, 0);
        showDividers = typedArray.getInteger(1, SHOW_DIVIDER_NONE);
        typedArray.recycle();
    }
    
    @Override
    public void setDividerDrawable(Drawable drawable) {
        // The same instance means nothing changed, so returning early avoids a needless layout
        // pass.
        if (drawable == divider) {
            return;
        }
        divider = drawable;
        if (drawable != null) {
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // A ViewGroup skips onDraw while willNotDraw is set, so the flag is cleared only when
        // there is a drawable to paint.
        setWillNotDraw(drawable == null);
        // Child margins depend on the divider size, so a new measure pass is needed.
        requestLayout();
    }
    
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        // The margin is written onto the child's own LayoutParams before measuring, so the parent
        // counts the divider as part of that child's margin; with a 4px-high divider in a vertical
        // layout, a child after a visible sibling gets topMargin 4.
        if (shouldDrawDivider(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }
        final int count = getChildCount();
        // The trailing case passes the child count as the index, the same value the draw methods
        // use for the closing divider.
        if (index == count - 1) {
            if (shouldDrawDivider(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        // Runs last so the adjusted margins take part in this child's measurement.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // A vertical layout stacks its children, so its dividers are horizontal bars, and a
        // horizontal layout gets vertical bars.
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawHorizontalDividers(canvas);
            } else {
                drawVerticalDividers(canvas);
            }
        }
        super.onDraw(canvas);
    }
    
    /**
     * Draws horizontal dividers
     * 
     * @param canvas
     */
    private void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no space and get no divider.
            if (child != null && child.getVisibility() != View.GONE) {
                if (shouldDrawDivider(i)) {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // The divider sits in the top margin written during measurement, so
                    // subtracting that margin from the child's top gives the bar's upper edge.
                    final int top = child.getTop() - params.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }
        // The child count stands for the position after the last child.
        if (shouldDrawDivider(count)) {
            final View child = getChildAt(count - 1);
            final int bottom;
            // With no child at that position, the bar is placed against the bottom padding.
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }
    
    /**
     * Draws vertical dividers
     * 
     * @param canvas
     */
    private void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                if (shouldDrawDivider(i)) {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // Mirrors the vertical case: the left margin holds the divider width.
                    final int left = child.getLeft() - params.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }
        if (shouldDrawDivider(count)) {
            final View child = getChildAt(count - 1);
            final int right;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, right);
        }
    }
    
    private void drawHorizontalDivider(Canvas canvas, int top) {
        // Spans the width inside the padding, shortened by dividerPadding on each side, and is
        // dividerHeight tall starting at top.
        divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        divider.draw(canvas);
    }
    
    private void drawVerticalDivider(Canvas canvas, int left) {
        // Spans the height inside the padding, shortened by dividerPadding on each side, and is
        // dividerWidth wide starting at left.
        divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }
    
    /**
     * Returns true only for an index strictly between 0 and the child count, with the middle flag
     * set, and only when some earlier child is not GONE; for children [GONE, A, B], index 1 gives
     * false and index 2 gives true.
     */
    private boolean shouldDrawDivider(int index) {
        if (index != 0 && index != getChildCount() && (showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
