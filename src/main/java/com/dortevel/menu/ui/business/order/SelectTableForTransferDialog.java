/*
 * Lets the user pick the table to move an order to during a table transfer. onCreate reads the
 * current table id and the TableRepository. initViews then loads all areas from the database and
 * fills a grid with every candidate table. Area taps and search-text changes go through
 * filterTables and refill the same tables list in place before notifying its adapter; table taps
 * only change the selection. Confirm returns the picked TableBean under "table_to" with RESULT_OK,
 * or shows a toast while nothing is picked.
 */
package com.dortevel.menu.ui.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.adapter.TableAdapter;
import com.dortevel.menu.ui.sendorder.dialog.ChangeTableDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 换座时，选择目标餐桌；
 */
public class SelectTableForTransferDialog extends PopupActivity {
    /**
     * Created once in initViews and handed to TableAdapter; later updates clear and refill it
     * rather than assign a new list.
     */
    private List<TableBean> tables;
    private TableAdapter tableAdapter;
    private ChangeTableDialog.AreaAdapter areaAdapter;

    /**
     * Null until a table is tapped, and reset to null whenever a different area is chosen; confirm
     * needs it non-null.
     */
    private TableBean selectedTable;
    /**
     * Null at start, meaning no area filter; it is compared by reference with each tapped area.
     */
    private AreaBean selectedArea;

    private TableRepository tableCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_select_transfer_table);
        // tableCache must be set before initViews, because filterTables reads it.
        tableCache = getAppComponent().getTableRepository();
        // Defaults to -1 when the extra is absent; filterTables leaves the table with this id out
        // of the choices.
        curTableId = getIntent().getLongExtra(EXTRA_CUR_TABLE_ID, -1);

        setTitle(R.string.title_select_table);
        initViews();
    }


    private static final String EXTRA_CUR_TABLE_ID = "cur_table_id";

    public static Intent createIntent(long curTableId) {
        Intent intent = new Intent(ZimeApp.getInstance(), SelectTableForTransferDialog.class);
        intent.putExtra(EXTRA_CUR_TABLE_ID, curTableId);
        return intent;
    }

    private EditText searchInput;
    private long curTableId;


    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_input);
        HorizontalListView lvAreas = (HorizontalListView) findViewById(R.id.hlv_area);
        GridView gvTables = (GridView) findViewById(R.id.gv_tables);

        ArrayList<AreaBean> areas = TableDBUtils.queryAllArea(dbHelper);
        areaAdapter = new ChangeTableDialog.AreaAdapter(this, areas);
        lvAreas.setAdapter(areaAdapter);

        // A null area means tables from every area; searchInput is already bound at this point,
        // which matters because filterTables reads its text.
        tables = filterTables((AreaBean) null);

        tableAdapter = new TableAdapter(this, tables);
        gvTables.setAdapter(tableAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The area comes from the adapter, so a new search keeps the current area filter.
                AreaBean area = areaAdapter.getSelectedArea();
                tables.clear();
                tables.addAll(filterTables(area));
                tableAdapter.notifyDataSetChanged();
            }
        });

        lvAreas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaBean areaBean = areaAdapter.getAreaAt(position);
                // By reference comparison, tapping the area already selected does nothing, while
                // the first tap on any area always reloads because selectedArea starts null.
                if (selectedArea != areaBean) {
                    tables.clear();
                    tables.addAll(filterTables(areaBean));
                    // Clearing the choice here means confirm cannot return a table picked under
                    // the previous area.
                    selectedTable = null;
                    tableAdapter.notifyDataSetChanged();

                    selectedArea = areaBean;
                    areaAdapter.setSelectedArea(areaBean);
                    areaAdapter.notifyDataSetChanged();
                }
            }
        });

        gvTables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TableBean tableBean = tableAdapter.getTable(position);
                // Tapping the table already selected does nothing; there is no deselect, only
                // picking another.
                if (selectedTable != tableBean) {
                    selectedTable = tableBean;
                    tableAdapter.setSelectedTable(selectedTable);
                    tableAdapter.notifyDataSetChanged();
                }
            }
        });

        View tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTable != null) {
                    Intent data = new Intent();
                    data.putExtra("table_to", selectedTable);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showToastResource(R.string.toast_please_select_table_to);
                }
            }
        });

    }

    /**
     * Builds a new list on each call. It takes every table from the repository for a null area, or
     * the tables of area.id otherwise. A table is kept only when isUsing() is true, its id differs
     * from curTableId, and the search text occurs in its name or sn.
     */
    private List<TableBean> filterTables(AreaBean area) {
        List<TableBean> confirmTables = new ArrayList<>();
        List<TableBean> tables;
        if (area == null) {
            tables = tableCache.getAll();
        } else {
            tables = tableCache.getByArea(area.id);
        }
        // An empty string is contained in every string, so with no text typed only the in-use and
        // current-table checks apply. Example: typing "A1" keeps a table named "Hall A1" as well
        // as one whose sn is "A1".
        String filter = searchInput.getText().toString();
        for (TableBean tableBean : tables) {
            if (tableBean.isUsing() && tableBean.id != curTableId && (tableBean.name.contains(filter)
                    || tableBean.sn.contains(filter))) {
                confirmTables.add(tableBean);
            }
        }
        return confirmTables;
    }

}
