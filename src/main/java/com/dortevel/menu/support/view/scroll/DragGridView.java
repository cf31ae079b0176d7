/*
 * Lets the user reorder grid cells by dragging them. Every touch passes through
 * dispatchTouchEvent, which records the finger position. A long click then copies the pressed cell
 * into a bitmap, and while that bitmap exists onInterceptTouchEvent and onTouchEvent take the
 * whole gesture. Each move over another cell is reported to the adapter's listener, and that cell
 * becomes the dragged one. Lifting or cancelling frees the bitmap, and dispatchDraw paints the
 * copy over the children with the grab point kept under the finger.
 */
package com.dortevel.menu.support.view.scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose items can be reordered: a long press lifts an item, a picture of it follows
 * the finger, and each time it passes over another cell the item is moved there. An adapter that
 * is a ScrollListener is told of each move through onScrolled(from, to) and of the lifted cell
 * through onScrollStateChanged(position), with -1 once the item is let go.
 */
public class DragGridView extends GridView {
    /**
     * Set in setAdapter. It is null when the adapter does not implement ScrollListener, and every
     * notification checks for that.
     */
    private ScrollListener scrollListener;
    /**
     * Copy of the lifted cell. It is non-null exactly while a drag is in progress, which is what
     * the touch and draw methods test.
     */
    private Bitmap dragBitmap;
    /**
     * Draws the copy partly transparent, with alpha 200 of 255 set in init.
     */
    private final Paint dragPaint = new Paint();
    /**
     * Position the dragged item occupies now. It follows the item as it moves and is
     * INVALID_POSITION when no drag runs.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * Last finger position in this view's coordinates, updated for every event before any
     * handling.
     */
    private int touchX;
    private int touchY;
    /**
     * Distance from the cell's top-left corner to the finger at the moment of the long press.
     */
    private int offsetX;
    private int offsetY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Recomputed on every adapter change, so replacing the adapter also replaces or clears the
        // listener.
        scrollListener = adapter instanceof ScrollListener ? (ScrollListener) adapter : null;
    }

    private void startDrag(View view, int position) {
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        dragPosition = position;
        // touchX and touchY already hold the long-press point because dispatchTouchEvent runs
        // first. Example: a press at x=150 on a cell whose left edge is 100 gives offsetX 50; with
        // the finger later at 300, the copy is drawn from x=250.
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        if (getParent() != null) {
            // Keeps scrolling parents from taking the rest of the gesture away from the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The grid's own handling of this gesture (pressed cell, clicks) ends here.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(position);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, move events are taken from the child views so they reach onTouchEvent.
        return dragBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // INVALID_POSITION when the finger is over a gap or outside the items; then only
                // the copy moves.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    if (scrollListener != null) {
                        scrollListener.onScrolled(dragPosition, target);
                        scrollListener.onScrollStateChanged(target);
                    }
                    // Updated even without a listener, so the next move is measured from the cell
                    // the item now sits on.
                    dragPosition = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        // Every event is consumed during a drag, so the grid itself neither scrolls nor clicks
        // until the item is let go.
        return true;
    }

    private void stopDrag() {
        // Only reached while dragBitmap is set, because onTouchEvent returns early otherwise.
        // Clearing the reference ends the drag for all other methods.
        dragBitmap.recycle();
        dragBitmap = null;
        dragPosition = INVALID_POSITION;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(INVALID_POSITION);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn after the children so it lies on top, at the finger position minus the grab
            // offset.
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
