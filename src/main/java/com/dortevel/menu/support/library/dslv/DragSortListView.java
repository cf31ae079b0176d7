/*
 * The drag state lives in floatView, srcPosition and the touch offset. startDrag sets them, after
 * which onInterceptTouchEvent claims every event. On MOVE, onTouchEvent moves the float view and
 * auto-scrolls. stopDrag clears the state on UP, with a drop, or on CANCEL, without one. The
 * source row is hidden through visibility and hidden again after each layout, and dispatchDraw
 * paints the float view over the children. Inside the list, positions count headers; the manager,
 * DropListener and RemoveListener get positions with headers subtracted.
 */
package com.dortevel.menu.support.library.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to another place and removed. A drag is started by
 * startDrag (its FloatViewManager, usually a DragSortController, does that from touches): the
 * manager makes a floating copy of the row, which follows the finger while the row itself is
 * hidden. On release the DropListener hears where the row went (adapter positions, headers not
 * counted); the list changes nothing itself, the listener reorders the data.
 */
public class DragSortListView extends ListView {

    /**
     * Called once per drop where from != to, with both positions having headers subtracted.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Called by removeItem with the position minus headers.
     */
    public interface RemoveListener {
        void remove(int which);
    }

    /** Makes, moves and drops the floating copy of the dragged row. */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        /**
         * @param floatView the floating view
         * @param location  its top-left corner in list coordinates; may be changed to hold it back
         * @param touch     the touch point in list coordinates
         */
        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private RemoveListener removeListener;

    private View floatView;
    /**
     * Top-left corner of the float view in list coordinates; dispatchDraw draws it there, and
     * dropPosition reads it.
     */
    private final Point floatLocation = new Point();
    /**
     * Last touch point, handed to the manager on every move.
     */
    private final Point touchPoint = new Point();
    /** Adapter position (headers counted) of the row being dragged, or -1. */
    private int srcPosition = -1;
    /**
     * Finger offset inside the row at the start of the drag; moveFloatView keeps the float view's
     * top at touch y minus deltaY.
     */
    private int deltaX;
    private int deltaY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        this.floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /**
     * Starts dragging the row at the list position (headers counted). deltaX/deltaY: the touch
     * point's offset from the row's top-left corner, kept while the float view moves.
     *
     * @return false when no drag can start (already dragging, no manager, or no such row)
     */
    public boolean startDrag(int position, int deltaX, int deltaY) {
        // Refuses headers, footers, a drag while another is running, and a list with no manager.
        if (floatView != null || floatViewManager == null || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View view = floatViewManager.onCreateFloatView(position - getHeaderViewsCount());
        if (view == null) {
            return false;
        }
        // When the row is off screen this is null and floatLocation keeps its previous value until
        // the first move.
        View row = getChildAt(position - getFirstVisiblePosition());
        floatView = view;
        srcPosition = position;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        // Must come after floatView is assigned, because measureFloatView reads that field.
        measureFloatView(row);
        if (row != null) {
            floatLocation.set(row.getLeft(), row.getTop());
            touchPoint.set(row.getLeft() + deltaX, row.getTop() + deltaY);
        }
        hideSourceRow();
        // Keeps ancestor views from intercepting the rest of this gesture.
        requestDisallowInterceptTouchEvent(true);
        // Calls super directly, which skips the drag branch of this class's onTouchEvent; a CANCEL
        // sent there would end the drag that just started.
        cancelListTouch();
        invalidate();
        return true;
    }

    /** Ends the list's own handling of the current gesture (pressed row, pending clicks). */
    private void cancelListTouch() {
        long now = SystemClock.uptimeMillis();
        // The synthetic event sits at (0,0); only its action matters, and it is recycled after
        // use.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Tells the RemoveListener to remove the row at the list position (headers counted).
     */
    public void removeItem(int position) {
        // With no listener this does nothing; the list never removes the row itself.
        if (removeListener != null) {
            removeListener.remove(position - getHeaderViewsCount());
        }
    }

    private void measureFloatView(View row) {
        ViewGroup.LayoutParams params = floatView.getLayoutParams();
        // Width is a positive explicit layout width, else the row width, else the list width.
        // Height is a positive explicit height, else exactly the row height, or unspecified when
        // there is no row. MATCH_PARENT and WRAP_CONTENT are negative, so they fall through.
        int width = params != null && params.width > 0 ? params.width : (row != null ? row.getWidth() : getWidth());
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(row != null ? row.getHeight() : 0,
                row != null ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        floatView.measure(widthSpec, heightSpec);
        // Laid out at (0,0), because dispatchDraw places the view by moving the canvas.
        floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, every event comes to this view's onTouchEvent instead of reaching the
        // rows.
        if (floatView != null) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveFloatView((int) ev.getX(), (int) ev.getY());
                autoScroll();
                break;
            case MotionEvent.ACTION_UP:
                // The float view is moved to the release point first, so the drop position uses
                // where the finger lifted.
                moveFloatView((int) ev.getX(), (int) ev.getY());
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel restores the rows without calling the DropListener.
                stopDrag(false);
                break;
        }
        // Returning true during a drag keeps the rest of the gesture coming here.
        return true;
    }

    private void moveFloatView(int x, int y) {
        touchPoint.set(x, y);
        // The float view moves only up and down, keeping the row's left edge.
        floatLocation.set(getPaddingLeft(), y - deltaY);
        // The manager may change floatLocation in place, and the changed point is what gets drawn
        // and used for the drop.
        floatViewManager.onDragFloatView(floatView, floatLocation, touchPoint);
        invalidate();
    }

    private void autoScroll() {
        // The hot zones are the top and bottom eighth of the list, and each move scrolls by half
        // the depth reached into a zone. With height 800 the edge is 100, and a float center at 40
        // scrolls by -(100-40)/2 = -30 px. It runs only on MOVE, so a still finger stops the
        // scrolling.
        int edge = getHeight() / 8;
        int floatCenter = floatLocation.y + floatView.getHeight() / 2;
        if (floatCenter < edge) {
            smoothScrollBy(-(edge - floatCenter) / 2, 0);
        } else if (floatCenter > getHeight() - edge) {
            smoothScrollBy((floatCenter - (getHeight() - edge)) / 2, 0);
        }
    }

    /**
     * The list position (headers counted) under the middle of the float view, limited to the
     * rows of the adapter.
     */
    private int dropPosition() {
        // The drop follows the float view's middle, not the finger.
        int middle = floatLocation.y + floatView.getHeight() / 2;
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        int position = pointToPosition(getWidth() / 2, middle);
        if (position == INVALID_POSITION) {
            // Between rows or beyond the children: the nearest row by its edges.
            if (getChildCount() == 0 || middle < getChildAt(0).getTop()) {
                // Above the first child, or with no children, it snaps to the first visible
                // position.
                position = getFirstVisiblePosition();
            } else {
                // Beyond the last child, the last visible position is used; in a gap, it is the
                // first child whose bottom is below the middle.
                position = getLastVisiblePosition();
                for (int i = 0; i < getChildCount(); i++) {
                    if (middle < getChildAt(i).getBottom()) {
                        position = getFirstVisiblePosition() + i;
                        break;
                    }
                }
            }
        }
        // Keeps the result among the adapter rows; with 1 header, getCount 12 and 1 footer, the
        // result falls in 1 to 10.
        return Math.max(first, Math.min(position, last));
    }

    private void stopDrag(boolean drop) {
        // The state is read and cleared before any callback, so a listener that changes the
        // adapter sees a list that is no longer dragging.
        int from = srcPosition;
        int to = drop ? dropPosition() : from;
        View view = floatView;
        floatView = null;
        srcPosition = -1;
        // Shows every row again, including the hidden source.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        floatViewManager.onDestroyFloatView(view);
        // A drop back onto its own row, or a cancel (where to equals from), calls no listener.
        if (drop && dropListener != null && from != to) {
            dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
        }
        invalidate();
    }

    /**
     * Only the child now showing srcPosition is hidden; all others are made visible, so a recycled
     * row that was hidden shows again.
     */
    private void hideSourceRow() {
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            getChildAt(i).setVisibility(position == srcPosition ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows are reused while scrolling, so only the one now showing the dragged item stays hidden.
        if (floatView != null) {
            hideSourceRow();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so it lies on top; the canvas is moved to floatLocation because
        // the view was laid out at (0,0).
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLocation.x, floatLocation.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
