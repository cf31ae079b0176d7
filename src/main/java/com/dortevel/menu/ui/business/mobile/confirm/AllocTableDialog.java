/*
 * Lets the user pick a table and enter a guest count, then returns that table to the caller. A
 * caller builds the launch intent with newIntent, which can carry a preselected table and a count.
 * initViews prefills the two fields from those extras and fills an area strip and a table grid.
 * Choosing an area, choosing a table or typing in the name field rebuilds the shared table list
 * through loadTables. On confirm, the chosen table is checked, given the guest count and the
 * current staff record, and sent back under TABLE_EXTRA with RESULT_OK.
 */
package com.dortevel.menu.ui.business.mobile.confirm;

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
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.adapter.TableAdapter;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单确认 - 分配外卖桌
 */
public class AllocTableDialog extends PopupActivity {

    /**
     * The same key is used for the table passed in by newIntent and for the table returned in the
     * result intent.
     */
    public static final String TABLE_EXTRA = "table";

    private TableRepository tableCache;

    private EditText tableNameEdit;
    private EditText dinnerCountEdit;
    private TopSelectAdapter<AreaBean> areaAdapter;
    private List<TableBean> tables;
    private TableAdapter tableAdapter;

    /**
     * Set from the launch intent, replaced when a grid cell is tapped and cleared when the area
     * changes; confirm refuses to finish while it is null.
     */
    private TableBean selectedTable;

    /**
     * A dinnerCount of zero or less leaves the count field empty, because initViews only prefills
     * positive values.
     */
    public static Intent newIntent(TableBean table, int dinnerCount) {
        Intent intent = new Intent(ZimeApp.getInstance(), AllocTableDialog.class);
        intent.putExtra(TABLE_EXTRA, table);
        intent.putExtra("customers", dinnerCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_outside_alloc_table);
        setTitle(R.string.title_select_table);

        tableCache = getAppComponent().getTableRepository();
        initViews();
        // The progress state lasts until onAttachedToWindow switches to the content.
        showProgress();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showContent();
    }

    private void initViews() {
        tableNameEdit = (EditText) findViewById(R.id.et_table_name);
        dinnerCountEdit = (EditText) findViewById(R.id.et_dinner_count);
        HorizontalListView areaList = (HorizontalListView) findViewById(R.id.hlv_area);
        GridView tableGrid = (GridView) findViewById(R.id.gv_tables);

        selectedTable = (TableBean) getIntent().getSerializableExtra(TABLE_EXTRA);
        // -1 is the fallback when the extra is absent; only a positive count is written into the
        // field.
        int dinnerCount = getIntent().getIntExtra("customers", -1);
        if (selectedTable != null) {
            tableNameEdit.setText(selectedTable.name);
            tableNameEdit.setSelection(tableNameEdit.length());
        }
        if (dinnerCount > 0) {
            dinnerCountEdit.setText(String.valueOf(dinnerCount));
        }

        List<AreaBean> areas = TableDBUtils.queryAllArea(dbHelper);
        // A synthetic "all" area with id 0 goes at index 0; loadTables treats any id that is not
        // above 0 as "every table".
        areas.add(0, new AreaBean(0, getString(R.string.all)));
        areaAdapter = new TopSelectAdapter<>(this, areas);
        areaList.setAdapter(areaAdapter);
        // loadTables reads the name field, so a prefilled table name already narrows this first
        // list, e.g. a preselected "A1" shows only tables whose name or sn contains "A1".
        tables = loadTables(areas.get(0));
        tableAdapter = new TableAdapter(this, tables);
        tableGrid.setAdapter(tableAdapter);


        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the area that is already selected does nothing, which keeps the current
                // table choice.
                if (position != areaAdapter.getSelectedPosition()) {
                    AreaBean area = areaAdapter.getItemAt(position);

                    // The list is refilled in place because the adapter holds this same list
                    // instance.
                    tables.clear();
                    tables.addAll(loadTables(area));
                    // The chosen table is dropped because it may not belong to the newly shown
                    // area.
                    selectedTable = null;
                    tableAdapter.notifyDataSetChanged();

                    areaAdapter.setSelectedPosition(position);
                    areaAdapter.notifyDataSetChanged();
                }
            }
        });

        tableGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TableBean table = tableAdapter.getTable(position);

                // This compares references, so tapping the table that is already chosen skips the
                // update.
                if (selectedTable != table) {
                    selectedTable = table;
                    tableAdapter.setSelectedTable(selectedTable);
                    tableAdapter.notifyDataSetChanged();

                    // setText fires the TextWatcher below, which reloads the grid filtered by the
                    // chosen table's name.
                    tableNameEdit.setText(selectedTable.name);
                }
            }
        });

        tableNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reloads the tables of the current area with the new filter text;
                // selectedTable is kept as it was.
                int position = areaAdapter.getSelectedPosition();
                if (position >= 0) {
                    AreaBean area = areaAdapter.getItemAt(position);

                    tables.clear();
                    tables.addAll(loadTables(area));
                    tableAdapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTable == null) {
                    showToastResource(R.string.toast_select_alloc_table);
                } else {
                    // 检查开台人数
                    int dinnerCount = readDinnerCount();
                    // A result of 0 covers an empty field and any text that does not parse, since
                    // readDinnerCount returns 0 for both.
                    if (dinnerCount == 0) {
                        showToastResource(R.string.toast_input_dinner_count);
                    } else if (dinnerCount > selectedTable.getMaxDinnerCount()) {
                        showToastResource(R.string.toast_table_count_is_out);
                    } else {
                        Intent intent = new Intent();
                        // The returned table carries the entered count and the staff record for
                        // the logged-in user's id.
                        selectedTable.customer_count = dinnerCount;
                        selectedTable.user = StaffDBUtils.getStaffById(dbHelper, UserInfo.getUserID() + "");
                        intent.putExtra(TABLE_EXTRA, selectedTable);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 返回开台人数
     */
    private int readDinnerCount() {
        String value = dinnerCountEdit.getText().toString();
        try {
            // "12" gives 12; "", "abc" or a value beyond int range throws NumberFormatException
            // and becomes 0.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds a new list from the repository, either for one area or for all, and keeps tables that
     * are not isOutStanding() and whose name or sn contains the name field's text; e.g. filter "5"
     * keeps "T5" and a table with sn "105".
     */
    private List<TableBean> loadTables(AreaBean area) {
        List<TableBean> ts = new ArrayList<>();
        List<TableBean> tableBeans = area.id > 0 ? tableCache.getByArea(area.id) : tableCache.getAll();
        String nameFilter = tableNameEdit.getText().toString();
        for (TableBean table : tableBeans) {
            if (!table.isOutStanding() && (table.name.contains(nameFilter) || table.sn.contains(nameFilter))) {
                ts.add(table);
            }
        }
        return ts;
    }
}
