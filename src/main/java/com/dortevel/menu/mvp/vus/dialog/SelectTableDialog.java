/*
 * Lets the user pick one table, narrowing the grid by area tabs and by a case-insensitive name
 * search. setData builds the area tabs with a leading "all" entry, copies the tables and wires the
 * area, table and search listeners. Until setData runs with at least one area, tableAdapter stays
 * null and confirm only shows a toast. tables keeps every table, currentTables holds the subset
 * for the selected area, and the search filters currentTables into what the grid shows.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.business.adapter.SelectTableAdapter;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectTableDialog extends BaseOverlayView {
    private HorizontalListView areaList;
    private EditText searchInput;
    private GridView tableGrid;
    private Button confirmButton;

    /* Adapter */
    private TopSelectAdapter<AreaBean> areaAdapter;
    private SelectTableAdapter tableAdapter;

    /**
     * Tab entries, with the synthetic "all" entry at index 0.
     */
    private List<AreaBean> areas = new ArrayList<>();
    private List<TableBean> tables = new ArrayList<>();
    /**
     * Tables of the selected area. The search filters this list rather than tables, and an empty
     * search shows it whole.
     */
    private List<TableBean> currentTables = new ArrayList<>();

    public SelectTableDialog(OverlayHost host) {
        super(host);
    }

    @Override public void inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.common_select_table_dialog, parent);
        bindViews(root);
    }

    private void bindViews(View root) {
        DialogTitleBar titleBar = (DialogTitleBar)root.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(this::onCloseClick);

        areaList = (HorizontalListView)root.findViewById(R.id.hlv_area);
        searchInput = (EditText)root.findViewById(R.id.et_search);
        tableGrid = (GridView)root.findViewById(R.id.gv_tables);
        confirmButton = (Button)root.findViewById(R.id.btn_confirm);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * 设置区域和桌位的数据
     *
     * @param a
     *         区域
     * @param t
     *         桌位
     */
    public void setData(List<AreaBean> a, List<TableBean> t) {
        // An empty area list leaves everything unwired, including tableAdapter, which
        // onConfirmClick then treats as no selection.
        if (a.size() == 0) return;

        // The synthetic "all" tab. onAreaClick shows every table for an area whose id is 0.
        AreaBean all = new AreaBean();
        all.name = getContext().getString(R.string.all);
        this.areas.add(all);      // 全部选择。

        this.areas.addAll(a);
        this.areaAdapter = new TopSelectAdapter<>(getContext(), this.areas);
        this.tableAdapter = new SelectTableAdapter(getContext());

        this.tables.addAll(t);
        areaList.setAdapter(areaAdapter);
        areaList.setOnItemClickListener((parent, view, position, id) -> onAreaClick(parent, view, position, id));
        // No area filter applies at first, so the current subset is every table.
        currentTables.addAll(this.tables);
        tableAdapter.setItems(this.tables);

        tableGrid.setAdapter(tableAdapter);
        tableGrid.setOnItemClickListener((parent, view, position, id) -> onTableClick(parent, view, position, id));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                String search = s.toString();
                // Clearing the search restores the current area's tables.
                if (TextUtils.isEmpty(search)) {
                    tableAdapter.setItems(currentTables);
                    return;
                }

                // Both sides are upper-cased, so "a1" matches tables named "A12" or "ta1".
                search = search.toUpperCase();
                List<TableBean> searchTables = new ArrayList<>();
                for (TableBean tableBean : currentTables) {
                    if (tableBean.name.toUpperCase().contains(search)) {
                        searchTables.add(tableBean);
                    }
                }

                tableAdapter.setItems(searchTables);
            }
        });
    }

    final void onAreaClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-tapping the already selected tab does nothing.
        if (areaAdapter.getSelectedPosition() == position) return;

        areaAdapter.setSelectedPosition(position);

        AreaBean area = areaAdapter.getItemAt(position);
        currentTables.clear();
        // Id 0 means the "all" tab. Any other id keeps only tables whose area_id equals it; for
        // example, area 3 keeps the tables with area_id 3.
        if (area.id == 0) {
            this.currentTables.addAll(tables);
            tableAdapter.setItems(this.tables);
        } else {
            for (TableBean tableBean : this.tables) {
                if (tableBean.area_id == area.id) {
                    this.currentTables.add(tableBean);
                }
            }

            tableAdapter.setItems(this.currentTables);
        }
    }

    final void onTableClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the position in the adapter. The chosen table is read back from the adapter
        // when confirm is pressed.
        tableAdapter.setSelectedPosition(position);
    }

    /**
     * 当用户点击确定，回调。
     * <p>
     * 注意：没选择桌位，不予回调。
     * </p>
     *
     * @param listener
     *         监听，不为null。
     */
    public void setConfirmListener(ValueCallback<TableBean> listener) {
        confirmButton.setOnClickListener(v -> {
            onConfirmClick(listener, v);
        });
    }

    @SuppressWarnings("unchecked")
    private void onConfirmClick(ValueCallback listener, View view) {
        // Null when setData never ran or returned early on an empty area list.
        if (tableAdapter == null) {
            ToastUtils.showShortToast(R.string.toast_select_one_table);
            return;
        }

        TableBean tableBean = tableAdapter.getSelectedTable();
        if (tableBean != null) {
            // The callback fires only when a table is selected. Otherwise a toast asks for one and
            // this method does not dismiss the dialog.
            listener.accept(tableBean);
        } else {
            ToastUtils.showShortToast(R.string.toast_select_one_table);
        }
    }
}
