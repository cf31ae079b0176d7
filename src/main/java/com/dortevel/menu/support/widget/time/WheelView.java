/*
 * Draws a column of adapter items centred on currentItem and shifted by scrollOffset pixels. Drags
 * and the Scroller both go through scrollBy, which turns every full item height of offset into a
 * change of currentItem and keeps the rest as offset. A fling runs in computeScroll, and when it
 * ends, settle starts a short scroll to the nearest row. The settling flag tells computeScroll
 * which of the two has just finished. A release without a fling settles at once from onTouchEvent.
 */
package com.dortevel.menu.support.widget.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of numbers: the item in the middle row is the current one. Dragging or flinging
 * turns the wheel; when it stops, it settles on the nearest item. Every change of the current
 * item, by the user or by setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length of the settle scroll in milliseconds.
     */
    private static final int SETTLE_DURATION = 300;

    private NumberWheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    /**
     * Notified in the order they were added; the list is copied before each round.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /** Pixels the rows are moved down from their rest position; kept within one item height. */
    private int scrollOffset = 0;
    /**
     * Scroller y already applied; computeScroll scrolls by the change since this value.
     */
    private int lastScrollY;
    /**
     * True while the scroller runs a settle scroll rather than a fling, so the settle's end does
     * not start another settle.
     */
    private boolean settling;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    private Paint itemPaint;
    private Paint currentPaint;
    private Paint linePaint;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics());
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint = new Paint(itemPaint);
        currentPaint.setColor(Color.BLACK);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                // A touch stops both a fling and a settle, and the finger takes over.
                settling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceY is positive when the finger moves up; it is negated so the rows follow
                // the finger.
                scrollBy((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                settling = false;
                // Only y moves. The bounds of ±100000 pixels leave it to scrollBy to limit the
                // range.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(NumberWheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter (a month with fewer days) keeps the last item instead of an index past it.
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        // Any partial scroll is dropped so the wheel rests on the current item.
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public NumberWheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at the index; on a cyclic wheel the index wraps, otherwise it is limited to
     * the items there are.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Example with 12 items: -1 becomes 11 and 25 becomes 1. Java's % keeps the sign of
            // the dividend, which is why the count is added before the second %.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Stops any fling or settle so it cannot move the wheel away from the chosen item.
        scroller.forceFinished(true);
        scrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener can add or remove listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0) {
            // Content height divided by visibleItems, at least 1. Before the first layout it is
            // twice the text size.
            return Math.max(1, height / visibleItems);
        }
        return (int) (itemPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            int chars = adapter == null ? 2 : adapter.getMaximumLength();
            // Room for the longest item plus two more characters, each as wide as "0"; two
            // characters are assumed when there is no adapter.
            width = (int) (currentPaint.measureText("0") * (chars + 2)) + getPaddingLeft() + getPaddingRight();
            width = resolveSize(width, widthMeasureSpec);
        }
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Each row is twice the text size high, matching getItemHeight before layout.
            height = (int) (itemPaint.getTextSize() * 2) * visibleItems + getPaddingTop() + getPaddingBottom();
            height = resolveSize(height, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }

        // One extra row is drawn on each side so rows sliding in are visible during a scroll.
        // Example: 5 visible items give rows -3 to 3.
        int half = visibleItems / 2 + 1;
        // Offset from the row centre to the text baseline that centres the glyphs vertically.
        float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Only the row within half an item of the centre is drawn in the current-item colour.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? currentPaint : itemPaint;
            canvas.drawText(adapter.getItem(index), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release that started no fling settles at once; a fling settles later from
        // computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        // An up event is reported as handled even if the detector ignored it.
        return handled || action == MotionEvent.ACTION_UP;
    }

    /**
     * Moves the rows by delta pixels; each full item height passed changes the current item by one.
     */
    private void scrollBy(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollOffset += delta;
        // Division truncates toward zero, so the offset keeps its sign and stays under one item
        // height. Example: itemHeight 40, offset 0 and delta 95 give steps 2, so the current item
        // moves back by 2 and the offset becomes 15.
        int steps = scrollOffset / itemHeight;
        int position = currentItem - steps;
        if (cyclic) {
            position = ((position % count) + count) % count;
        } else if (position < 0) {
            // At the ends only the steps that exist are taken; the extra offset stays and is
            // cleared below.
            steps = currentItem;
            position = 0;
        } else if (position >= count) {
            steps = currentItem - (count - 1);
            position = count - 1;
        }
        scrollOffset -= steps * itemHeight;
        if (!cyclic) {
            // No blank rows past the first or the last item.
            if ((position == 0 && scrollOffset > 0) || (position == count - 1 && scrollOffset < 0)) {
                scrollOffset = 0;
            }
        }
        changeCurrentItem(position);
        invalidate();
    }

    /**
     * Brings the wheel to rest on the nearest item.
     */
    private void settle() {
        int itemHeight = getItemHeight();
        int distance = -scrollOffset;
        // Rounds to the nearest rest position. Example: itemHeight 40 and offset 25 give distance
        // 15, which scrollBy turns into one step; offset 10 gives -10.
        if (scrollOffset > itemHeight / 2) {
            distance = itemHeight - scrollOffset;
        } else if (scrollOffset < -itemHeight / 2) {
            distance = -itemHeight - scrollOffset;
        }
        // Already at rest, so nothing is animated.
        if (distance == 0) {
            settling = false;
            return;
        }
        settling = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Fed through scrollBy, so fling and settle change the current item exactly like a
            // drag.
            scrollBy(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // A finished fling starts the settle, and a finished settle forces the offset to 0
                // so the wheel rests exactly on an item.
                if (!settling) {
                    settle();
                } else {
                    settling = false;
                    scrollOffset = 0;
                    invalidate();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
