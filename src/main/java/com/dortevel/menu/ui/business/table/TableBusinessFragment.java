/*
 * Shows the restaurant's tables for the selected area, split by status, and routes a tapped table
 * to opening, ordering, checkout or merge handling depending on the launch mode. Table lists come
 * from TableRepository.getTables() on first load, on pull-to-refresh and on a table-status event
 * from AppEventBus. Each load ends in showTables, which re-reads the cache for the selected area
 * and rebuilds four shared lists and their counts. Dialogs are started for a result, and
 * onActivityResult redraws from the cache or moves on to billing or ordering. The initial load in
 * onActivityCreated relies on onPresenterCreated having already built the adapter, lists and
 * tableService.
 */
package com.dortevel.menu.ui.business.table;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle.FragmentEvent;
import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.model.cache.table.AreaCache;
import com.dortevel.menu.model.cloud.basic.table.GetTableListResponse;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.tables.TableListView;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;
import com.dortevel.menu.support.theme.ThemeMode;
import com.dortevel.menu.support.util.DialogLauncher;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;
import com.dortevel.menu.ui.business.bill.BillPayActivity;
import com.dortevel.menu.ui.business.order.TableOrderActivity;
import com.dortevel.menu.ui.business.table.merge.MergeTableDialog;
import com.dortevel.menu.ui.business.table.transfer.TransferTableDialog;
import com.dortevel.menu.ui.sendorder.OrderActivity;
import com.dortevel.menu.ui.sendorder.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TableBusinessFragment extends BasePresenterFragment<TableListView> {
    /**
     * Bundle key holding the launch mode, read once into fromMode when the listeners are set up.
     */
    private static final String ARG_FROM = "from";

    /**
     * Request codes that onActivityResult uses to tell which dialog returned.
     */
    private static final int REQUEST_OPEN_TABLE = 101;
    private static final int REQUEST_TRANSFER_TABLE = 102;
    private static final int REQUEST_MERGE_TABLE = 103;
    private static final int REQUEST_OUTSTANDING_TABLE = 104;
    private static final int REQUEST_MERGE_HINT = 105;

    /**
     * Launch modes: MODE_OPEN_TABLE allows open, transfer and merge handling, while
     * MODE_ORDER_TABLE hides the table actions and only places orders.
     */
    public static final int MODE_OPEN_TABLE = 1;
    public static final int MODE_ORDER_TABLE = 2;

    /** 服务类 */
    private TableRepository tableService;

    /** 数据缓存 */
    private com.dortevel.menu.model.cache.table.TableRepository tableCache;

    /** 桌态数量 */
    private ArrayList<TableBean> allTables;
    /**
     * The four lists are created once and refilled in place by showTables; status clicks hand one
     * of them to the adapter.
     */
    private ArrayList<TableBean> usingTables;
    private ArrayList<TableBean> freeTables;
    private ArrayList<TableBean> outstandingTables;

    /** Arguments中的from */
    private int fromMode;

    private TableAdapter tableAdapter;
    /**
     * Stays null when there are no areas, and showTables then does nothing.
     */
    private AreaBean selectedArea;
    /**
     * Set only in open-table mode, and read back when the outstanding or merge-hint dialog
     * returns.
     */
    private TableBean selectedTable;
    
    /**
     * Any value other than the two MODE constants makes table clicks only log an error.
     */
    public static TableBusinessFragment newInstance(int from) {
        TableBusinessFragment fragment = new TableBusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<TableListView> getPresenterClass() {
        return TableListView.class;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();

        // Runs before tableService and tableCache are assigned; the listeners it registers read
        // them only when they fire.
        initTableListeners();

        // 初始化
        tableService = ActivityComponentBuilder.builder().repository(getRepository()).module(new PresenterModule()).build().tableRepository();
        tableCache = getRepository().getTableCache();
        // Paired with the unregister in onPresenterViewDestroyed, so refresh events arrive only
        // while the view exists.
        AppEventBus.getInstance().register(this);
    }

    @Override
    protected void onPresenterResume() {
        super.onPresenterResume();
        // Notify桌台数据更新界面显示
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPresenterPause() {
        super.onPresenterPause();
    }

    @Override
    protected void onPresenterViewDestroyed() {
        AppEventBus.getInstance().unregister(this);
        super.onPresenterViewDestroyed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 显示加载进度条
        presenter.showProgress(getString(R.string.refreshing_table_status));
        // bindUntilEvent(DESTROY_VIEW) drops the subscription when the view goes away, so a late
        // response cannot touch a destroyed presenter.
        tableService.getTables().compose(this.<GetTableListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new TableListSubscriber());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新选中区域得桌台列表
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_OPEN_TABLE:
                case REQUEST_TRANSFER_TABLE:
                case REQUEST_MERGE_TABLE:
                    // Open, transfer and merge can all change table states, so the selected area
                    // is reclassified from the cache.
                    showTables(tableCache.getByArea(selectedArea.id));
                    break;
                case REQUEST_OUTSTANDING_TABLE: // 待清台 -> 调用结账界面
                    // The dialog asks for checkout by setting EXTRA_TO_CHECKOUT to true; a null
                    // intent or a missing extra only redraws the list.
                    if (null != data && data.getBooleanExtra("EXTRA_TO_CHECKOUT", false)) {
                        startActivity(BillPayActivity.createIntent(selectedTable, TableType.SINGLE));
                    } else {
                        tableAdapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_MERGE_HINT:
                    if (null != data) {
                        // The default is true, so a result without this extra opens the table as
                        // SINGLE.
                        boolean singleTable = data.getBooleanExtra("SINGLE_TABLE", true);
                        if (singleTable) {
                            startActivity(TableOrderActivity.createIntent(getContext(), selectedTable, TableType.SINGLE));
                        } else {
                            startActivity(TableOrderActivity.createIntent(getContext(), selectedTable, TableType.MULTI));
                        }
                    }
                    break;
            }
        }
    }

    private void initTableListeners() {
        // getInt returns 0 when the key is absent, which falls into the unknown-mode branch of
        // onTableClicked.
        fromMode = getArguments().getInt(ARG_FROM);

        // Transfer and merge actions apply only in open-table mode.
        if (fromMode == MODE_ORDER_TABLE) {
            presenter.hideTableActions();
        }

        // 状态点击事件
        presenter.setOnAllStatusClickListener(ShowAllTablesCallback.create(this));
        presenter.setOnOccupiedStatusClickListener(ShowUsingTablesCallback.create(this));
        presenter.setOnFreeStatusClickListener(ShowFreeTablesCallback.create(this));
        presenter.setOnOutstandingStatusClickListener(ShowOutstandingTablesCallback.create(this));
        presenter.setOnChangeTableClickListener(TransferTableClickCallback.create(this));
        presenter.setOnMergeTableClickListener(MergeTableClickCallback.create(this));
        // 搜索框 监听
        presenter.searchTextChanges()
                .skip(1)
                .debounce(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Uppercasing both the query and the names makes the match
                        // case-insensitive, so "a1" matches "A12".
                        String hint = charSequence.toString().toUpperCase();
                        List<TableBean> tables = tableCache.getAll();
                        List<TableBean> resultTables = new ArrayList<>();
                        for (TableBean table : tables) {
                            // The search runs over every cached table, not just the selected area;
                            // an empty query matches all of them, because contains("") is true.
                            if (table.name.toUpperCase().contains(hint)) {
                                resultTables.add(table);
                            }
                        }
                        // The matches replace the shown list and the status counts, but only while
                        // an area is selected.
                        showTables(resultTables);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(NumberParser.stackTraceToString(throwable));
                    }
                });

        // Must run before any load, because showTables ignores data until selectedArea is set.
        loadAreas(); // 初始化区域

        // Creates the adapter that onPresenterResume and showTables use.
        initTableLists();
    }

    /**
     * 各种桌台集合
     */
    void showAllTables(View v) {
        tableAdapter.setTables(allTables);
    }

    void showUsingTables(View v) {
        tableAdapter.setTables(usingTables);
    }

    void showFreeTables(View v) {
        tableAdapter.setTables(freeTables);
    }

    void showOutstandingTables(View v) {
        tableAdapter.setTables(outstandingTables);
    }

    /**
     * 转台
     */
    void startTransferTable(View v) {
        Intent intent = new Intent(getActivity(), TransferTableDialog.class);
        startActivityForResult(intent, REQUEST_TRANSFER_TABLE);
    }

    void startMergeTable(View v) {
        Intent intent = new Intent(getActivity(), MergeTableDialog.class);
        startActivityForResult(intent, REQUEST_MERGE_TABLE);
    }

    /**
     * 桌台区域数据
     */
    private void loadAreas() {
        // The first area becomes the default selection; switching areas goes through
        // onAreaSelected.
        ArrayList<AreaBean> areas = AreaCache.getAreas();
        // 设置区域列表Adapter
        TopSelectAdapter topSelectAdapter = new TopSelectAdapter<>(getActivity(), areas);
        presenter.setAreaAdapter(topSelectAdapter);
        // 区域项 点击事件
        presenter.setOnAreaItemClickListener(AreaSelectCallback.create(this, topSelectAdapter, areas));
        // 选中第一个区域
        if (areas.size() > 0) {
            selectedArea = areas.get(0);
        }
    }

    /**
     * 区域项目 点击事件
     */
    void onAreaSelected(TopSelectAdapter topSelectAdapter, ArrayList<AreaBean> areas, Integer position) {
        // Updates the highlight first, then loads that area's tables from the cache without a
        // network call.
        topSelectAdapter.setSelectedPosition(position);
        selectedArea = areas.get(position);
        showTables(tableCache.getByArea(selectedArea.id));
    }

    /**
     * 桌台状态数量Adapter
     */
    private void initTableLists() {
        // Empty lists until the first load, so status clicks made earlier show nothing.
        usingTables = new ArrayList<>();
        allTables = new ArrayList<>();
        freeTables = new ArrayList<>();
        outstandingTables = new ArrayList<>();

        // 桌台点击事件
        tableAdapter = new TableAdapter(getActivity(), Config.getTheme() == ThemeMode.DARK);
        presenter.setTableAdapter(tableAdapter);
        presenter.setOnTableItemClickListener(TableItemClickCallback.create(this));
        // 下拉刷新
        presenter.setOnRefreshListener(TableRefreshCallback.create(this));
    }

    /**
     * 桌台项目 点击事件
     */
    void onTableClicked(Integer position) {
        // Tap handling depends on the launch mode taken from the arguments.
        switch (fromMode) {
            case MODE_OPEN_TABLE: // 开台
                onOpenTableClicked(position);
                break;
            case MODE_ORDER_TABLE: // 点单
                onOrderTableClicked(position);
                break;
            default:
                LogUtils.logError("from unknown:" + fromMode);
        }
    }

    /**
     * 桌台列表 下拉刷新
     */
    void onRefreshTables(PullToRefreshBase refreshView) {
        // Same request and lifecycle binding as the initial load; completion or error ends the
        // pull-to-refresh through the subscriber.
        tableService.getTables().compose(this.<GetTableListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new TableListSubscriber());
    }

    /**
     * 开台, 桌态
     */
    private class TableListSubscriber extends ResponseSubscriber {

        @Override
        public void onNext(Object o) {
            // The cast assumes getTables() only emits GetTableListResponse.
            onTableListLoaded((GetTableListResponse) o);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // true marks a successful refresh before the content is shown.
            presenter.finishLoading(true);
            presenter.showContent();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // false marks a failed refresh, and the exception message is shown as the error text.
            presenter.finishLoading(false);
            presenter.showError(e.getMessage());
        }

        public void onTableListLoaded(GetTableListResponse response) {
            // The base subscriber gets the response before the cache is read for the selected
            // area.
            super.onNext(response);
            // With no area selected the response is accepted but nothing is redrawn.
            if (selectedArea != null) {
                List<TableBean> tableBeanList = tableCache.getByArea(selectedArea.id);
                showTables(tableBeanList);
            }
        }
    }

    private void onOpenTableClicked(int position) {
        selectedTable = tableAdapter.getTable(position);
        // Order matters: a table that is both outstanding and in use goes to the outstanding
        // dialog, and a merged table in use goes to the merge hint rather than straight to
        // ordering.
        if (selectedTable.isOutStanding()) {
            Intent intent = OutstandingTableDialog.createIntent(selectedTable);
            startActivityForResult(intent, REQUEST_OUTSTANDING_TABLE);
        } else if (selectedTable.isMergeTable()) {
            Intent intent = MergeTableOperateHintDialog.createIntent(getActivity(), selectedTable.id);
            startActivityForResult(intent, REQUEST_MERGE_HINT);
        } else if (selectedTable.isUsing()) {
            startActivity(TableOrderActivity.createIntent(getContext(), selectedTable, TableType.SINGLE));
        } else {
            openTableDialog(selectedTable, MODE_OPEN_TABLE);
        }
    }

    private void onOrderTableClicked(int position) {
        TableBean tableBean = tableAdapter.getTable(position);
        // Unlike open-table mode there is no merge check here; outstanding tables only get an
        // alert and cannot be ordered.
        if (tableBean.isOutStanding()) {
            // 待清台的点击操作
            DialogLauncher.showAlertDialog(getActivity(), R.string.start_order_table_click_outstanding_hint);
        } else if (tableBean.isUsing()) {
            startActivity(OrderActivity.newIntent(tableBean, false));
        } else {
            // The open-table dialog returns under REQUEST_OPEN_TABLE, so on success the area is
            // redrawn as in open-table mode.
            openTableDialog(tableBean, MODE_ORDER_TABLE);
        }
    }

    private void showTables(List<TableBean> tables) {
        if (selectedArea != null) {
            // The lists are cleared and refilled in place, so the adapter and status filters keep
            // the same list objects.
            allTables.clear();
            outstandingTables.clear();
            freeTables.clear();
            usingTables.clear();
            allTables.addAll(tables);

            // 获取桌台数据，并根据状态分类
            for (TableBean table : tables) {
                // First match wins: outstanding, then using, then free. A table in none of the
                // three counts only toward all. Example: 5 tables with 1 outstanding, 2 using, 1
                // free and 1 other give counts 5, 2, 1, 1.
                if (table.isOutStanding()) {
                    outstandingTables.add(table);
                } else if (table.isUsing()) {
                    usingTables.add(table);
                } else if (table.isFree()) {
                    freeTables.add(table);
                }
            }

            // Counts are passed as all, using, free, outstanding.
            presenter.setStatusCounts(allTables.size(), usingTables.size(), freeTables.size(), outstandingTables.size());
            // Each reload resets the view to all tables, dropping any status filter chosen
            // earlier.
            tableAdapter.setTables(allTables);
        }
    }

    private void openTableDialog(TableBean table, int mode) {
        // The mode tells the dialog whether it was opened for opening a table or for placing an
        // order.
        Intent intent = OpenTableDialog.createIntent(getContext(), table, mode);
        startActivityForResult(intent, REQUEST_OPEN_TABLE);
    }

    public void onEventMainThread(EventMessage message) {
        switch (message.what) {
            // Other message types are ignored; this one repeats the same load as a
            // pull-to-refresh.
            case EventMessage.MSG_REFRESH_TABLE_STATUS:
                tableService.getTables().compose(this.<GetTableListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new TableListSubscriber());
                break;
        }
    }
}
