/*
 * Decides whether a pull gesture may begin on a GridView held by PullToRefreshBase. The base
 * builds the grid through createRefreshableView and asks isReadyForPullStart and
 * isReadyForPullEnd, which test the grid's scroll position with the static helpers isAtStart and
 * isAtEnd; PullToRefreshListView reuses those helpers for its list.
 */
package com.dortevel.menu.support.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView that can be pulled to refresh.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isAtEnd(getRefreshableView());
    }

    /** An empty list, or one whose first row shows whole. */
    static boolean isAtStart(AbsListView view) {
        // An empty adapter, or a view with no laid-out children, counts as being at both ends, so
        // a pull is allowed at once.
        if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        // The first visible position must be 0 and its top must not sit above the top padding; a
        // row scrolled even one pixel under the padding blocks the pull.
        return view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop();
    }

    /** An empty list, or one whose last row shows whole. */
    static boolean isAtEnd(AbsListView view) {
        if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        int lastPosition = view.getAdapter().getCount() - 1;
        View last = view.getChildAt(view.getChildCount() - 1);
        // Example: 20 items give lastPosition 19, so the pull may start only when item 19 is on
        // screen and the last child's bottom is at or above the bottom padding.
        return view.getLastVisiblePosition() >= lastPosition
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
