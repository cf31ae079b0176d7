/*
 * Sits between raw touches and DragSortListView. onTouch feeds every event to a GestureDetector.
 * In onDown it records which row, if any, a drag or a click-removal would apply to, and the later
 * callbacks act only on those saved positions. Depending on dragInitMode, a callback calls the
 * list's startDrag with the finger's offset inside the row. As FloatViewManager it supplies a
 * bitmap snapshot of the row as the floating view and drops the bitmap when the drag ends. onTouch
 * always returns false, so the list still handles every event.
 */
package com.dortevel.menu.support.library.dslv;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Turns touches on a DragSortListView into drags and removals: a long press (or a drag, or a
 * touch, as the init mode says) on a row's drag handle starts dragging that row; a click on a
 * row's remove view removes it. Set it as the list's FloatViewManager and OnTouchListener.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
    /**
     * Values for dragInitMode: which gesture on a drag handle starts the drag.
     */
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    /**
     * Values for removeMode; this class acts only on CLICK_REMOVE, and with FLING_REMOVE a tap on
     * the remove view does nothing.
     */
    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    public static final int MISS = -1;

    private final DragSortListView listView;
    private final int dragHandleId;
    private final int dragInitMode;
    private final int removeMode;
    private final int clickRemoveId;
    private boolean removeEnabled = true;
    private boolean sortEnabled = true;

    private final GestureDetector detector;
    /**
     * List position (headers counted) recorded at touch-down for starting a drag; it is reset to
     * MISS when the gesture ends.
     */
    private int hitPosition = MISS;
    /**
     * Row whose remove view was under the finger at touch-down; a tap removes it only if the tap
     * ends on that same row's remove view.
     */
    private int removeHitPosition = MISS;
    /**
     * Touch-down point in list coordinates, used by startDrag to work out where the finger sits
     * inside the row.
     */
    private int downX;
    private int downY;
    /**
     * Created once and reused, so each later drag only swaps the bitmap.
     */
    private ImageView defaultFloatView;

    public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode,
                              int removeMode, int clickRemoveId) {
        this.listView = listView;
        this.dragHandleId = dragHandleId;
        this.dragInitMode = dragInitMode;
        this.removeMode = removeMode;
        this.clickRemoveId = clickRemoveId;
        this.detector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                downX = (int) e.getX();
                downY = (int) e.getY();
                // sortEnabled is read only here, so changing it mid-gesture affects only the next
                // gesture.
                hitPosition = sortEnabled ? startDragPosition(e) : MISS;
                removeHitPosition = removeEnabled && DragSortController.this.removeMode == CLICK_REMOVE
                        ? viewIdHitPosition(e, DragSortController.this.clickRemoveId) : MISS;
                if (hitPosition != MISS && DragSortController.this.dragInitMode == ON_DOWN) {
                    startDrag(hitPosition);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll fires for every move; the isDragging check keeps startDrag from being
                // called again on each one.
                if (hitPosition != MISS && DragSortController.this.dragInitMode == ON_DRAG
                        && !DragSortController.this.listView.isDragging()) {
                    startDrag(hitPosition);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (hitPosition != MISS && DragSortController.this.dragInitMode == ON_LONG_PRESS) {
                    startDrag(hitPosition);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap must end on the same row's remove view; a touch-down on row 3's remove
                // view that lifts over row 4's removes nothing.
                if (removeHitPosition != MISS && removeEnabled
                        && removeHitPosition == viewIdHitPosition(e, DragSortController.this.clickRemoveId)) {
                    DragSortController.this.listView.removeItem(removeHitPosition);
                    return true;
                }
                return false;
            }
        });
    }

    private void startDrag(int position) {
        // Converts the list position to a child index; a row scrolled off screen gives null and an
        // offset of 0.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        int dx = row != null ? downX - row.getLeft() : 0;
        int dy = row != null ? downY - row.getTop() : 0;
        listView.startDrag(position, dx, dy);
    }

    public void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return removeEnabled;
    }

    public void setSortEnabled(boolean enabled) {
        this.sortEnabled = enabled;
    }

    /**
     * The list position (headers counted) of the row whose drag should start from this touch, or
     * MISS. Subclasses may refuse rows by returning MISS.
     */
    public int startDragPosition(MotionEvent ev) {
        return dragHandleHitPosition(ev);
    }

    /**
     * The list position of the row whose drag handle is under the touch, or MISS. With no handle
     * id, the whole row is the handle.
     */
    public int dragHandleHitPosition(MotionEvent ev) {
        return viewIdHitPosition(ev, dragHandleId);
    }

    /**
     * Finds the row under the touch and rejects headers, footers and rows not on screen. It then
     * checks that the point lies inside the visible view with the given id in that row; an id of 0
     * makes the whole row count.
     */
    private int viewIdHitPosition(MotionEvent ev, int id) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = listView.pointToPosition(x, y);
        // With getCount 10, 1 header and 1 footer, only positions 1 to 8 can be hit.
        if (position == AdapterView.INVALID_POSITION || position < listView.getHeaderViewsCount()
                || position >= listView.getCount() - listView.getFooterViewsCount()) {
            return MISS;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return MISS;
        }
        if (id == 0) {
            return position;
        }
        View target = row.findViewById(id);
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return MISS;
        }
        Rect rect = new Rect();
        target.getHitRect(rect);
        // The hit rect is relative to the target's parent; walk up to the row.
        View parent = (View) target.getParent();
        // Each ancestor's left and top are added up to the row, and then the row's own offset is
        // added. For example, a view at (10,5) inside a layout at (200,0), in a row whose top is
        // 300, ends up at (210,305), the coordinates the touch uses.
        while (parent != null && parent != row) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains(x, y) ? position : MISS;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        detector.onTouchEvent(ev);
        // hitPosition is reset when each gesture ends; onDown sets it again on the next
        // touch-down.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            hitPosition = MISS;
        }
        // The list itself handles the event too; while dragging it moves the float view.
        return false;
    }

    /**
     * The default float view: a picture of the row.
     */
    @Override
    public View onCreateFloatView(int position) {
        // onCreateFloatView receives a position with headers removed (startDrag subtracts them),
        // so they are added back before it becomes a child index.
        View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (row == null) {
            return null;
        }
        // The snapshot is taken at the row's current size; ARGB_8888 keeps any transparency of the
        // row.
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(bitmap));
        if (defaultFloatView == null) {
            defaultFloatView = new ImageView(listView.getContext());
        }
        defaultFloatView.setImageBitmap(bitmap);
        // These params carry the row size, so DragSortListView.measureFloatView measures the float
        // view exactly to it.
        defaultFloatView.setLayoutParams(new ViewGroup.LayoutParams(row.getWidth(), row.getHeight()));
        return defaultFloatView;
    }

    /**
     * Leaves location as moveFloatView set it, so the float view follows the finger vertically
     * without limit.
     */
    @Override
    public void onDragFloatView(View floatView, Point location, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        // Clearing the drawable of the reused ImageView lets the snapshot bitmap be freed once the
        // drag ends.
        if (floatView instanceof ImageView) {
            ((ImageView) floatView).setImageDrawable(null);
        }
    }
}
