/*
 * Shows the table list inside a DialogView: a horizontal area list, a pull-to-refresh grid of
 * tables, a search box, four status filters with counts, and entries for changing and merging
 * tables. The presenter supplies adapters and counts and registers callbacks, and receives item
 * positions rather than items. Each status filter and the change and merge entries pass through a
 * fast-click guard, and a status tap also recolours the filters so that only the tapped one is
 * green. Search text is exposed as an RxJava Observable instead of a callback. inflate must run
 * before every other method.
 */
package com.dortevel.menu.mvp.vus.tables;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshGridView;
import com.dortevel.menu.support.view.edit.ClearEditText;
import com.dortevel.menu.support.view.scroll.HorizontalListView;

import rx.Observable;

/**
 * 桌台列表View
 *
 */
public class TableListView extends DialogView {

    private HorizontalListView areaList;
    /**
     * The grid sits inside a pull-to-refresh wrapper, so the adapter and both the click and
     * refresh listeners are set on the wrapper.
     */
    private PullToRefreshGridView tableGrid;
    private ClearEditText searchInput;
    private TextView allStatusText;
    private TextView occupiedStatusText;
    private TextView freeStatusText;
    private TextView outstandingStatusText;
    private TextView changeTableText;
    private TextView mergeTableText;

    @Override
    public void inflate(
            LayoutInflater inflater,
            ViewGroup container
    ) {
        super.inflate(inflater, container);
        setContentLayout(R.layout.table_fragment);
        // The progress view needs the content view, so it is made right after it.
        ensureProgressViewInflated();
        bindViews(getView());
    }

    private void bindViews(View view) {
        areaList = ((HorizontalListView) view.findViewById(R.id.lv_areas));
        searchInput = ((ClearEditText) view.findViewById(R.id.et_search_word));
        allStatusText = ((TextView) view.findViewById(R.id.tv_table_status_all));
        occupiedStatusText = ((TextView) view.findViewById(R.id.tv_table_status_occupied));
        freeStatusText = ((TextView) view.findViewById(R.id.tv_table_status_free));
        outstandingStatusText = ((TextView) view.findViewById(R.id.tv_table_status_outstanding));
        changeTableText = ((TextView) view.findViewById(R.id.tv_change_table));
        mergeTableText = ((TextView) view.findViewById(R.id.tv_merge_table));
        tableGrid = ((PullToRefreshGridView) view.findViewById(R.id.gv_tables));
        // The search click is handled inside the view rather than passed to the presenter, because
        // it only moves focus and opens the keyboard.
        searchInput.setOnClickListener(this::onSearchClicked);
    }

    private void onSearchClicked(View view) {
        // Focus is cleared before it is requested, so the field takes focus again even when it
        // already had it, and then the soft keyboard is shown.
        searchInput.clearFocus();
        searchInput.requestFocus();
        ViewClicks.showSoftInput(getContext(), searchInput);
    }

    /**
     * 隐藏换台与并台入口
     */
    public void hideTableActions() {
        // INVISIBLE keeps the space of both entries in the layout, so neighbouring views do not
        // shift.
        changeTableText.setVisibility(View.INVISIBLE);
        mergeTableText.setVisibility(View.INVISIBLE);
    }

    public void setAreaAdapter(ListAdapter adapter) {
        areaList.setAdapter(adapter);
    }

    public void setTableAdapter(ListAdapter adapter) {
        tableGrid.setAdapter(adapter);
    }

    public void setOnTableItemClickListener(ValueCallback<Integer> callback) {
        tableGrid.setOnItemClickListener((parent, view, position, id) ->
                callback.accept(position));
    }

    public void setOnAreaItemClickListener(ValueCallback<Integer> callback) {
        areaList.setOnItemClickListener((parent, view, position, id) ->
                callback.accept(position));
    }

    /**
     * 刷新回调
     */
    public void setOnRefreshListener(ValueCallback<PullToRefreshBase<GridView>> callback) {
        // The refresh indicator keeps spinning until the presenter calls stopRefreshing or
        // finishLoading.
        tableGrid.setOnRefreshListener(refreshView ->
                callback.accept(refreshView));
    }

    public void stopRefreshing() {
        tableGrid.onRefreshComplete();
    }

    /**
     * 加载完成
     *
     * @param highlightAll 是否高亮显示"全部"
     */
    public void finishLoading(
            boolean highlightAll
    ) {
        tableGrid.onRefreshComplete();
        // With false the current filter highlight is kept; with true the "all" filter is made the
        // highlighted one again through highlightStatus.
        if (highlightAll) {
            highlightStatus(allStatusText.getId());
        }
    }

    /**
     * 设置桌台状态数量
     */
    public void setStatusCounts(
            int all,
            int occupied,
            int free,
            int outstanding
    ) {
        // Each count is passed as the format argument of its own string resource; for example all
        // = 12 is formatted into table_fragment_table_all.
        allStatusText.setText(
                ResourceUtils.getFormattedString(
                        R.string.table_fragment_table_all,
                        all
                )
        );
        occupiedStatusText.setText(
                ResourceUtils.getFormattedString(
                        R.string.table_fragment_table_using,
                        occupied
                )
        );
        freeStatusText.setText(
                ResourceUtils.getFormattedString(
                        R.string.table_fragment_table_free,
                        free
                )
        );
        outstandingStatusText.setText(
                ResourceUtils.getFormattedString(
                        R.string.table_fragment_table_outstanding,
                        outstanding
                )
        );
    }

    public Observable<CharSequence> searchTextChanges() {
        // RxBinding emits the current text at subscription and then each change, and it is meant
        // to be subscribed to on the main thread.
        return RxTextView.textChanges(searchInput);
    }

    /**
     * Shared pattern of the four status handlers: a click that the fast-click check rejects does
     * nothing at all; otherwise the highlight moves to the tapped view before the presenter's
     * callback runs.
     */
    private void onAllStatusClicked(
            ValueCallback callback,
            View view
    ) {
        if (!ViewClicks.isFastClick()) {
            // view.getId() is the id of the tapped status text, which is one of the ids
            // highlightStatus switches on.
            highlightStatus(view.getId());
            callback.accept(view);
        }
    }

    public void setOnAllStatusClickListener(ValueCallback<View> callback) {
        allStatusText.setOnClickListener(v -> onAllStatusClicked(callback, v));
    }

    private void onOccupiedStatusClicked(
            ValueCallback callback,
            View view
    ) {
        if (!ViewClicks.isFastClick()) {
            highlightStatus(view.getId());
            callback.accept(view);
        }
    }

    public void setOnOccupiedStatusClickListener(ValueCallback<View> callback) {
        occupiedStatusText.setOnClickListener(v -> onOccupiedStatusClicked(callback, v));
    }

    private void onFreeStatusClicked(
            ValueCallback callback,
            View view
    ) {
        if (!ViewClicks.isFastClick()) {
            highlightStatus(view.getId());
            callback.accept(view);
        }
    }

    public void setOnFreeStatusClickListener(ValueCallback<View> callback) {
        freeStatusText.setOnClickListener(v -> onFreeStatusClicked(callback, v));
    }

    private void onOutstandingStatusClicked(
            ValueCallback callback,
            View view
    ) {
        if (!ViewClicks.isFastClick()) {
            highlightStatus(view.getId());
            callback.accept(view);
        }
    }

    public void setOnOutstandingStatusClickListener(ValueCallback<View> callback) {
        outstandingStatusText.setOnClickListener(v -> onOutstandingStatusClicked(callback, v));
    }

    /**
     * Static because it reads no fields. It does not change the highlight, since changing tables
     * is an action and not a status filter.
     */
    private static void onChangeTableClicked(
            ValueCallback callback,
            View view
    ) {
        if (!ViewClicks.isFastClick()) {
            callback.accept(view);
        }
    }

    public void setOnChangeTableClickListener(ValueCallback<View> callback) {
        changeTableText.setOnClickListener(view -> onChangeTableClicked(callback, view));
    }

    /**
     * Same guard as the change-table handler: a rejected fast click never reaches the callback.
     */
    private static void onMergeTableClicked(
            ValueCallback callback,
            View view
    ) {
        if (!ViewClicks.isFastClick()) {
            callback.accept(view);
        }
    }

    public void setOnMergeTableClickListener(ValueCallback<View> callback) {
        mergeTableText.setOnClickListener(view -> onMergeTableClicked(callback, view));
    }

    /**
     * Resets all four filters to dark gray, then turns only the matching one strong green;
     * finishLoading(true) passes allStatusText's id, which colours the "all" filter. An id that
     * matches no case leaves all four gray.
     */
    private void highlightStatus(int id) {
        allStatusText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
        occupiedStatusText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
        freeStatusText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
        outstandingStatusText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
        switch (id) {
            case R.id.tv_table_status_all:
                allStatusText.setTextColor(ResourceUtils.getColor(R.color.strong_green));
                break;
            case R.id.tv_table_status_occupied:
                occupiedStatusText.setTextColor(ResourceUtils.getColor(R.color.strong_green));
                break;
            case R.id.tv_table_status_free:
                freeStatusText.setTextColor(ResourceUtils.getColor(R.color.strong_green));
                break;
            case R.id.tv_table_status_outstanding:
                outstandingStatusText.setTextColor(ResourceUtils.getColor(R.color.strong_green));
                break;
        }
    }

}
