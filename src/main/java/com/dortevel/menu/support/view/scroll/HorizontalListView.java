/*
 * Shows adapter rows side by side and scrolls them through its own layout pass rather than through
 * View scrolling. Gestures and flings only add to pendingScroll and request a layout. onLayout
 * turns every child back into scrap, applies the pending distance to firstLeft, moves
 * firstPosition back or forward as rows enter or leave, and rebuilds the visible rows with
 * obtainView. The recycler holds one scrap list per item view type: recycle fills it and
 * obtainView drains it, so getView gets convertViews of the right type. A DataSetObserver rebuilds
 * the rows after adapter changes.
 */
package com.dortevel.menu.support.view.scroll;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out from left to right that scrolls sideways. Only the rows in view exist as
 * children; rows that scroll out are kept per view type and handed back to the adapter as
 * convertView. A tap on a row is reported to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** Adapter position of the first child. */
    private int firstPosition = 0;
    /** Left edge of the first child, relative to the list's left padding; 0 or negative. */
    private int firstLeft = 0;
    /** Pixels still to scroll (positive: towards later items); applied on the next layout. */
    private int pendingScroll = 0;
    /**
     * Scroller x already applied by computeScroll. Each frame scrolls only by the change since
     * this value.
     */
    private int lastFlingX;
    /**
     * Scrap views indexed by the adapter's item view type. It grows on demand and is emptied when
     * the adapter is replaced.
     */
    private final List<List<View>> recycled = new ArrayList<>();
    private Scroller scroller;
    private GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            recycleAll();
            // Runs after recycleAll so the old children are recycled with the old first position.
            // If the data shrank below that position, the list restarts at the first row.
            if (adapter == null || firstPosition >= adapter.getCount()) {
                firstPosition = 0;
                firstLeft = 0;
            }
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so the finger takes over at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which scrolls towards later
                // items.
                scrollByPixels((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingX = 0;
                // Velocity is negated for the same reason. The fling starts at 0 with wide bounds,
                // and computeScroll feeds its change in x to scrollByPixels frame by frame.
                scroller.fling(0, 0, (int) -velocityX, 0, -1000000, 1000000, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // Children are in adapter order starting at firstPosition, so the child
                        // index gives the position.
                        int position = firstPosition + i;
                        playSoundEffect(android.view.SoundEffectConstants.CLICK);
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // All views belong to the old adapter, so children and scrap are dropped without recycling
        // and scrolling restarts at the first row.
        removeAllViewsInLayout();
        recycled.clear();
        firstPosition = 0;
        firstLeft = 0;
        pendingScroll = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        // Current rows go to scrap, and at the next layout the selected row becomes the first one,
        // flush with the left padding.
        recycleAll();
        firstPosition = position;
        firstLeft = 0;
        requestLayout();
    }

    private void scrollByPixels(int dx) {
        // Distances add up until the next layout, so several gesture events between frames are
        // applied together.
        pendingScroll += dx;
        requestLayout();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            // Scrolls by the change since the previous frame, and asks for another frame until the
            // fling ends.
            scrollByPixels(x - lastFlingX);
            lastFlingX = x;
            if (!scroller.isFinished()) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event, whether or not a row handles it.
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector is fed after the children, and the event counts as handled if either of
        // them handled it.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            // Wrap height: as tall as the first row.
            View child = obtainView(0);
            // Measured against the spec given to this list, padding included. The row then goes to
            // scrap so the next layout can reuse it.
            measureChild(child, heightMeasureSpec);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, child);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int count = adapter.getCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);

        // Rows are rebuilt from the first position each layout; rows leaving the view go to the
        // recycler first, so the adapter gets them back as convertView.
        recycleAll();
        // A positive pendingScroll moves rows left. Example: firstLeft -20 and a pending 30 give
        // firstLeft -50.
        firstLeft -= pendingScroll;
        pendingScroll = 0;

        // Moving left past the first row: step back through earlier rows.
        while (firstLeft > 0 && firstPosition > 0) {
            firstPosition--;
            View child = obtainView(firstPosition);
            measureChild(child, childHeightSpec);
            firstLeft -= child.getMeasuredWidth();
            recycle(firstPosition, child);
        }
        // At the first row there is nothing more to show on the left, so the list stops flush with
        // the padding.
        if (firstLeft > 0 || count == 0) {
            firstLeft = 0;
        }

        // Lay out rows from the first one until the width is filled.
        int x = firstLeft;
        int position = firstPosition;
        while (position < count && x < width) {
            View child = obtainView(position);
            addAndMeasure(child, childHeightSpec);
            int childWidth = child.getMeasuredWidth();
            // The last row is never dropped, so at least one child remains. Example: x=-50 and
            // width 40 end at -10, so the next row becomes the first one with firstLeft -10.
            if (x + childWidth <= 0 && position < count - 1) {
                // Entirely scrolled out on the left: it is no longer the first row.
                removeViewInLayout(child);
                recycle(position, child);
                firstPosition = position + 1;
                firstLeft = x + childWidth;
                x += childWidth;
                position++;
                continue;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop(),
                    getPaddingLeft() + x + childWidth, getPaddingTop() + child.getMeasuredHeight());
            x += childWidth;
            position++;
        }

        // At the end of the list no space is left empty on the right, unless all rows fit.
        if (position >= count && x < width && getChildCount() > 0 && (firstPosition > 0 || firstLeft < 0)) {
            // shift fills the gap on the right, but by no more than the hidden content on the
            // left: the cut-off part of the first row plus the earlier rows. Example: width 500,
            // rows ending at 420, firstLeft -30 and 100 pixels of earlier rows give min(80, 130) =
            // 80.
            int shift = Math.min(width - x, -firstLeft + sumWidthsBefore(firstPosition, width - x));
            if (shift > 0) {
                scroller.forceFinished(true);
                // The fling is stopped, and the correction is applied as a negative scroll in a
                // layout requested from a posted Runnable, after this pass ends.
                pendingScroll = -shift;
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        }
        invalidate();
    }

    private int sumWidthsBefore(int position, int limit) {
        // Adds the widths of the rows before position, going backwards. It stops once the sum
        // reaches limit or row 0 has been counted, and each row is built, measured and put back in
        // scrap.
        int sum = 0;
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.EXACTLY);
        for (int i = position - 1; i >= 0 && sum < limit; i--) {
            View child = obtainView(i);
            measureChild(child, heightSpec);
            sum += child.getMeasuredWidth();
            recycle(i, child);
        }
        return sum;
    }

    private View obtainView(int position) {
        // Views with a negative type are never taken from or put into scrap, so getView always
        // gets a null convertView for them.
        int type = adapter.getItemViewType(position);
        View convertView = null;
        if (type >= 0) {
            while (recycled.size() <= type) {
                recycled.add(new ArrayList<View>());
            }
            List<View> scrap = recycled.get(type);
            if (!scrap.isEmpty()) {
                // Takes the most recently recycled view of that type.
                convertView = scrap.remove(scrap.size() - 1);
            }
        }
        return adapter.getView(position, convertView, this);
    }

    private void recycle(int position, View view) {
        int type = adapter.getItemViewType(position);
        if (type < 0) {
            return;
        }
        while (recycled.size() <= type) {
            recycled.add(new ArrayList<View>());
        }
        recycled.get(type).add(view);
    }

    private void recycleAll() {
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < getChildCount(); i++) {
                // Child i shows position firstPosition + i. Children past the current count, left
                // over after the data shrank, are not recycled because their type can no longer be
                // asked for.
                int position = firstPosition + i;
                if (position < count) {
                    recycle(position, getChildAt(i));
                }
            }
        }
        removeAllViewsInLayout();
    }

    private void addAndMeasure(View child, int heightSpec) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Default for rows without their own params: natural width, full height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Added through the in-layout call, which does not request another layout while this one
        // runs.
        addViewInLayout(child, -1, params, true);
        measureChild(child, heightSpec);
    }

    private void measureChild(View child, int heightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int widthSpec;
        // Only a positive fixed width is forced. Any other width, MATCH_PARENT included, is left
        // unspecified, so the row takes its natural width.
        if (params != null && params.width > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int height = MeasureSpec.getSize(heightSpec);
        int childHeightSpec;
        // A positive fixed height wins. With an exact height available, rows with no params or
        // with MATCH_PARENT fill it, and anything else wraps its content.
        if (params != null && params.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY && height > 0
                && (params == null || params.height == LayoutParams.MATCH_PARENT)) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, childHeightSpec);
    }
}
