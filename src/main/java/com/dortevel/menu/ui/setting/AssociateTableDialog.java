/*
 * An activity that lets the user pick tables across dining areas and returns them, keyed by table
 * id, in the SELECTED_TABLES extra. Areas run along a horizontal list. The grid shows the tables
 * of the selected area, or, while the code box has text, every table whose name contains that text
 * regardless of case. Each click toggles entries in selectedTableMap, the same map handed to
 * TableSelectAdapter, and is followed by notifyDataSetChanged. The select-all box only considers
 * the tables currently shown in the grid.
 */
package com.dortevel.menu.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.business.adapter.TableSelectAdapter;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssociateTableDialog extends PopupActivity {
	private static final String IS_ALL_SELECTED_KEY = "is_all_selected";
	public final static String SELECTED_TABLES_KEY = "SELECTED_TABLES";

	private ArrayList<AreaBean> areas;
	private ArrayList<TableBean> tables;

	private TopSelectAdapter<AreaBean> areaAdapter;
	private TableSelectAdapter tableAdapter;

	private TextView selectedTablesView;
	private CheckBox selectAllBox;
	/** 当前区域是否全选 */
	private boolean allSelected;

	/**
	 * Selected tables keyed by table id; the map is either passed in by the caller or built from
	 * the first area.
	 */
	private HashMap<Long, TableBean> selectedTableMap;

	/**
	 * When isAllSelected is true, onCreate ignores the passed map and starts with every table of
	 * the first area selected.
	 */
	public static Intent createIntent(Context context, boolean isAllSelected,
			HashMap<Long, TableBean> selectedTables) {
		Intent intent = new Intent(context, AssociateTableDialog.class);
		intent.putExtra(SELECTED_TABLES_KEY, selectedTables);
		intent.putExtra(IS_ALL_SELECTED_KEY, isAllSelected);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_select_table);
		setTitle(R.string.associate_table);
		initViews();
	}

	@SuppressWarnings("unchecked")
	private void initViews() {
		selectedTablesView = (TextView) findViewById(R.id.tv_associated_tables);
		selectAllBox = (CheckBox) findViewById(R.id.btn_select_all);

		final HorizontalListView areaListView = (HorizontalListView) findViewById(R.id.area_container);
		GridView tableGridView = (GridView) findViewById(R.id.table_container);

		areas = TableDBUtils.queryAllArea(dbHelper);

		// The search watcher is attached only when areas exist; with no areas the grid starts
		// empty.
		if (areas.size() > 0) {
			((EditText) findViewById(R.id.et_input_table_code))
					.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							// Both sides are upper-cased, so the typed "a1" matches a table named
							// "A1".
							String code = s.toString().toUpperCase();
							if (TextUtils.isEmpty(code)) {
								// 输入为空时显示当前选中区域的台位
								AreaBean areaBean = areas
										.get(areaAdapter.getSelectedPosition());
								// Clearing the box goes back to the tables of the area selected in
								// the top list.
								tables = TableDBUtils.queryTableByAreaID(dbHelper, areaBean.id);
								tableAdapter.setTableBeans(tables);
							} else { // 全部区域台位
								// The current tables list is emptied and refilled in place with
								// matches from all areas, so grid clicks index these results.
								tables.clear();
								List<TableBean> allTables = TableDBUtils
										.queryAllTable(dbHelper);
								for (TableBean bean : allTables) {
									// 改变为大写
									if (bean.name.toUpperCase().contains(code)) {
										tables.add(bean);
									}
								}
								tableAdapter.setTableBeans(tables);
							}

						}
					});
			// The first area's tables are shown by default.
			tables = TableDBUtils.queryTableByAreaID(dbHelper, areas.get(0).id); // 默认
		} else {
			tables = new ArrayList<>();
		}
		areaAdapter = new TopSelectAdapter<>(this, areas);
		areaListView.setAdapter(areaAdapter);
		areaListView.setOnItemClickListener(this::onAreaItemClick);

		// 获取默认选中的
		if (getIntent().getBooleanExtra(IS_ALL_SELECTED_KEY, false)) {
			// Built from tables, which at this point holds only the first area's tables.
			selectedTableMap = new HashMap<>();
			for (TableBean table : tables) { // 默认全选当前区域
				selectedTableMap.put(table.getKey(), table);
			}
		} else {
			selectedTableMap = (HashMap<Long, TableBean>) getIntent().getSerializableExtra(
					SELECTED_TABLES_KEY);
		}
		tableAdapter = new TableSelectAdapter(this, tables, selectedTableMap);
		tableGridView.setAdapter(tableAdapter);
		tableGridView.setOnItemClickListener(this::onTableItemClick);

		// Shows the names of the initial selection.
		updateSelectedText();
	}

	final void onAreaItemClick(AdapterView parent, View convertView, int pos, long id) {
		AreaBean area = areas.get(pos);

		// 切换选中区域
		areaAdapter.setSelectedPosition(pos);
		// Redraws the area strip so the highlight moves to the tapped area.
		areaAdapter.notifyDataSetChanged();

		// 根据所选择的区域ID查询桌台信息
		tables = TableDBUtils.queryTableByAreaID(dbHelper, area.id);
		tableAdapter.setTableBeans(tables);

		// Select-all is recomputed because the grid now holds a different area's tables.
		updateSelectAllState();
	}

	final void onTableItemClick(AdapterView parent, View view, int pos, long id) {
		// The position indexes the grid's current contents, which may be search results.
		TableBean table = tables.get(pos);

		// Clicking toggles the table: a selected table is removed from the map, and any other
		// table is added.
		if (selectedTableMap.containsKey(table.id)) { // 关联过
			selectedTableMap.remove(table.id);
		} else { // 没有关联过
			selectedTableMap.put(table.id, table);
		}
		tableAdapter.notifyDataSetChanged();

		updateSelectedText();
		updateSelectAllState();
	}

	/** 计算当前区域是否全选 */
	private void updateSelectAllState() {
		// An empty grid leaves this true, since the loop never runs.
		allSelected = true;
		for (TableBean table : tables) {
			if (!selectedTableMap.containsKey(table.id)) {
				allSelected = false;
				break;
			}
		}
		selectAllBox.setChecked(allSelected);
	}

	/** 更新选中文本 */
	private void updateSelectedText() {
		StringBuilder sb = new StringBuilder();
		// Names follow HashMap iteration order, and each name is followed by a comma, for example
		// "A1,B2,".
		for (Long tableId : selectedTableMap.keySet()) {
			sb.append(selectedTableMap.get(tableId).name).append(",");
		}
		selectedTablesView.setText(sb.toString());
	}

	public void onClickSelectAll(View view) {
		// Acts only on the tables in the grid; selections made in other areas are left alone.
		if (allSelected) {
			for (TableBean table : tables) {
				selectedTableMap.remove(table.id);
			}
		} else {
			for (TableBean table : tables) {
				selectedTableMap.put(table.id, table);
			}
		}
		allSelected = !allSelected;
		selectAllBox.setChecked(allSelected);
		updateSelectedText();
		tableAdapter.notifyDataSetChanged();
	}

	public void onClickConfirm(View view) {
		// Returns the whole map, including tables selected in other areas.
		setResult(RESULT_OK, new Intent().putExtra(SELECTED_TABLES_KEY, selectedTableMap));
		finish();
	}
}
