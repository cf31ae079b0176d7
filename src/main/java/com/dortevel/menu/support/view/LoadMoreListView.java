/*
 * Loads data into a ListView page by page. The list listens to its own scrolling; when the last
 * row comes into view, it sets loading, shows the progress footer and calls onLoadMore once. The
 * loading flag blocks further calls until the caller reports the end of the request with
 * finishLoading. totalComplete blocks them until it is cleared, so the caller controls both
 * states.
 */
package com.dortevel.menu.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that asks its listener for the next page when the user scrolls to its last row. While
 * a page loads, a progress footer shows and no further request is made; finishLoading ends that
 * state. Once setTotalComplete(true) says there is nothing more, the end of the list asks for
 * nothing until setTotalComplete(false).
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean totalComplete;
    private FrameLayout footer;
    private View footerProgress;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footer = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        progress.setPadding(padding, padding, padding, padding);
        footer.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        footerProgress = progress;
        // Only the progress bar is hidden; the footer row itself stays in the list.
        footerProgress.setVisibility(View.GONE);
        // The footer is added before any adapter, so it stays with every adapter set later.
        addFooterView(footer, null, false);
        // The list is its own scroll listener, set on the superclass.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Ends the loading state, whether the page came or failed; the next scroll to the end may ask
     * again.
     */
    public void finishLoading() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * true: every page is loaded, so reaching the end asks for no more.
     */
    public void setTotalComplete(boolean complete) {
        this.totalComplete = complete;
        // Clearing the flag does not load anything by itself; the next scroll to the end does.
        if (complete) {
            footerProgress.setVisibility(View.GONE);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires again and again while scrolling. These checks keep it to one request per
        // load and to none without a listener or an adapter.
        if (loading || totalComplete || loadMoreListener == null || getAdapter() == null) {
            return;
        }
        // totalItemCount includes the footer; only a list with rows of its own asks for more.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footerProgress.setVisibility(View.VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
