/*
 * A vertical LinearLayout holding a header indicator, the wrapped view and a footer indicator;
 * negative padding pushes both indicators outside its bounds, and a pull is shown by scrolling
 * this layout. onInterceptTouchEvent takes over a gesture once it passes the touch slop in an
 * allowed direction with the child at that end. onTouchEvent then scrolls by the finger distance
 * divided by FRICTION. A release past indicatorHeight calls startRefresh, which parks the
 * indicator and calls the listener. refreshing blocks new pulls until onRefreshComplete scrolls
 * back. Subclasses supply the wrapped view and the two at-edge tests.
 */
package com.dortevel.menu.support.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrollable view. Pulling it down at its top (or up at its end) past the height of the
 * indicator and letting go starts a refresh: the indicator stays in view and the listener is
 * called, until onRefreshComplete. Which ends can be pulled is set by the Mode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** One callback for both ends. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** One callback per end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger distance is divided by this, so 2 px of finger travel scroll 1 px.
     */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    /**
     * Used as the height of each indicator, the distance needed to refresh, and the scroll offset
     * while refreshing.
     */
    private int indicatorHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private boolean refreshing;
    private boolean beingDragged;
    /** true while the current drag pulls from the start (top), false from the end. */
    private boolean pullingFromStart;
    /**
     * The pull is measured from this touch-down point, so the distance moved before passing the
     * slop also counts toward it.
     */
    private float initialY;
    private float lastY;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Moves no longer than this are not treated as pulls.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 56 dp in pixels; at density 2 this is 112.
        indicatorHeight = (int) (56 * context.getResources().getDisplayMetrics().density);

        // Called from the constructor, before subclass fields are initialized, so an
        // implementation must not rely on its own fields.
        refreshableView = createRefreshableView(context, attrs);
        // The wrapped view takes the XML attributes but not the id, which stays with this view.
        refreshableView.setId(View.NO_ID);

        headerLayout = createIndicator(context);
        footerLayout = createIndicator(context);
        // Header above and footer below; the wrapped view has height 0 and weight 1, so it fills
        // what is left.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        // The indicators sit just outside the visible area until pulled in.
        setPadding(0, -indicatorHeight, 0, -indicatorHeight);
    }

    private FrameLayout createIndicator(Context context) {
        FrameLayout layout = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        // The spinner is two thirds of the indicator height, centered.
        int size = indicatorHeight * 2 / 3;
        layout.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return layout;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** true when the wrapped view shows its very beginning. */
    protected abstract boolean isReadyForPullStart();

    /** true when the wrapped view shows its very end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        if (!refreshing) {
            // Resets the scroll when not refreshing, so a partial pull is not left showing after
            // the mode changes.
            scrollTo(0, 0);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Setting one kind of listener clears the other, so startRefresh always calls just one.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends the refresh: the indicator slides out of view and pulling works again.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        beingDragged = false;
        scrollTo(0, 0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (refreshing) {
            // While refreshing the list can still be used; only a new pull is not started.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // Direction and readiness are checked only once the finger has moved past the
                // slop; with a slop of 16 px, nothing happens before 17 px.
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        beingDragged = true;
                        pullingFromStart = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        beingDragged = true;
                        pullingFromStart = false;
                    }
                    // Updated on every move past the slop, even when no pull started.
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the gesture from the child, which then receives a CANCEL, and sends
        // later events to onTouchEvent.
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // Pull tracking starts from interception; here the touch-down only records its
                // position.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullBy(lastY - initialY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only an UP at or past the indicator height refreshes; a CANCEL or a shorter
                    // pull springs back. With a 112 px indicator and FRICTION 2, the finger must
                    // travel 224 px.
                    if (Math.abs(getScrollY()) >= indicatorHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullBy(float distance) {
        int value = Math.round(distance / FRICTION);
        if (pullingFromStart) {
            // A pull from the start scrolls negatively to show the header and is limited to 0 to
            // twice the indicator height. Pushing back past the starting point stops at 0 instead
            // of revealing the footer. A 300 px finger move gives 150, which becomes
            // scrollTo(0,-150) when the indicator is 112.
            value = Math.max(0, Math.min(value, indicatorHeight * 2));
            scrollTo(0, -value);
        } else {
            // For a pull from the end the distance is negative, so it is negated before limiting
            // and scrolls down to show the footer.
            value = Math.max(0, Math.min(-value, indicatorHeight * 2));
            scrollTo(0, value);
        }
    }

    private void startRefresh() {
        refreshing = true;
        // Parks at exactly one indicator height, however far the pull went.
        scrollTo(0, pullingFromStart ? -indicatorHeight : indicatorHeight);
        // The scroll is set before the listener runs, so a listener that calls onRefreshComplete
        // at once leaves the view scrolled back to 0.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullingFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
