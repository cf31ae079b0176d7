/*
 * Shows a searchable grid of tables for one side of a table transfer and remembers which table the
 * user picked. The isTarget argument picks the pool, which is read once from the table cache when
 * the view is built: free tables for the target side, tables in use for the source side. Typing
 * filters that fixed pool by name or serial number, and tapping a cell selects the table and
 * writes its name into the search box. The host fragment reads the pick through getSelectedTable.
 */
package com.dortevel.menu.ui.business.table.transfer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.support.widget.ExtendedEditText;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.SelectTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectTableFragment extends BaseFragment {
    private SelectTableAdapter adapter;
    /** 当前页显示餐桌数据 */
    private List<TableBean> tables;
    /** 选中的餐桌 */
    private TableBean selectedTable;
    private ExtendedEditText etSearch;
    /**
     * Set in onCreateView before initViews, because loadTables reads it.
     */
    private TableRepository tableCache;

    public SelectTableFragment() {
    }

    /**
     * The arguments go into a Bundle, so they survive when the fragment is re-created; initViews
     * reads both keys back.
     */
    public static SelectTableFragment newInstance(boolean isTarget, String title) {
        SelectTableFragment fragment = new SelectTableFragment();
        Bundle args = new Bundle();
        args.putBoolean("isTarget", isTarget);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_table_fragment, container, false);
        this.tableCache = getRepository().getTableCache();

        this.initViews(view);

        return view;
    }

    private void initViews(View view) {
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        etSearch = (ExtendedEditText) view.findViewById(R.id.et_search);
        GridView gvTables = (GridView) view.findViewById(R.id.gv_tables);

        final boolean isTarget = getArguments().getBoolean("isTarget");
        String title = getArguments().getString("title");
        tvHint.setText(title);

        // This pool stays fixed for the life of the view; search results are built from it and are
        // given to the adapter without replacing it.
        tables = loadTables(isTarget);
        adapter = new SelectTableAdapter(getActivity());
        adapter.setItems(tables);
        gvTables.setAdapter(adapter);
        gvTables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the adapter's current, possibly filtered, items, so the
                // table is read from the adapter rather than from tables.
                adapter.setSelectedPosition(position);
                selectedTable = adapter.getTable(position);

                // Watchers are cleared around setText and a SearchTextWatcher is added back
                // afterwards, so writing the picked name does not filter the grid again.
                etSearch.clearTextWatchers();
                etSearch.setText(selectedTable.name);
                etSearch.setSelection(etSearch.length());
                etSearch.addTextChangedListener(new SearchTextWatcher());
            }
        });

        // If the new adapter already reports a selection, it is adopted and written into the box
        // before the watcher is attached, so this write triggers no filtering.
        TableBean selectedTable = adapter.getSelectedTable();
        if (selectedTable != null) {
            this.selectedTable = selectedTable;
            etSearch.setText(selectedTable.name);
            etSearch.setSelection(etSearch.length());
        }

        etSearch.addTextChangedListener(new SearchTextWatcher());
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each change filters the original pool rather than the previous result, so deleting
         * characters widens the list again; selectedTable stays set even when it is filtered out.
         */
        @Override public void afterTextChanged(Editable s) {
            List<TableBean> list = filterTables(s.toString());
            adapter.setItems(list);
        }
    }

    public TableBean getSelectedTable() {
        return selectedTable;
    }

    private List<TableBean> loadTables(boolean isTarget) {
        List<TableBean> result = new ArrayList<>();

        // A table that is neither free nor in use appears on neither side.
        List<TableBean> tables = tableCache.getAll();
        for (int i = 0; i < tables.size(); i++) {
            TableBean table = tables.get(i);

            if (isTarget) {//目标餐桌只显示空闲餐桌
                if (table.isFree()) {
                    result.add(table);
                }
            } else {//源餐桌只显示使用餐桌
                if (table.isUsing()) {
                    result.add(table);
                }
            }
        }

        return result;
    }

    private List<TableBean> filterTables(String keyword) {
        List<TableBean> result = new ArrayList<>();

        // Both sides are upper-cased so matching ignores case, e.g. "a1" matches name "A12" or
        // serial "XA1", while an empty keyword matches every table in the pool.
        keyword = keyword.toUpperCase();

        for (TableBean table : tables) {
            if (table.name.toUpperCase().contains(keyword) || table.sn.toUpperCase().contains(keyword)) {
                result.add(table);
            }
        }

        return result;
    }
}
