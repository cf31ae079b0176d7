/*
 * Gives a ListView the same pull-to-refresh behaviour as the grid. The base builds the list
 * through createRefreshableView and checks the readiness methods, which reuse the grid's static
 * helpers because both views are AbsListView. The header added here is not selectable, as the
 * false argument says.
 */
package com.dortevel.menu.support.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // the list carries a header row (where the pull indicator sits), so its items start at position 1
        list.addHeaderView(new android.widget.FrameLayout(context), null, false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The test runs on the list as laid out, so the header row counts as its first child and
        // first position.
        return PullToRefreshGridView.isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshGridView.isAtEnd(getRefreshableView());
    }
}
