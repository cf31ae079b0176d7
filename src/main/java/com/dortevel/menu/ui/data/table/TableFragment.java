/*
 * Manages dining areas and tables: a horizontal strip of areas, and below it a grid of the tables
 * in the selected area. onActivityCreated loads everything from the server and writes it to the
 * local database; after that, every refresh re-reads tables for selectedArea.id from the database.
 * Child screens for area management, single add, edit and batch add return RESULT_OK and trigger
 * that reload in onActivityResult. A delete mode collects tables in selectedTables, a map keyed by
 * table id that is shared with the grid adapter, and updateSelectAllText keeps the select-all
 * button and selectAllMode in step with it. onDestroy rebuilds AreaCache from the database.
 */
package com.dortevel.menu.ui.data.table;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.table.AreaCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.table.DeleteTableRequest;
import com.dortevel.menu.model.cloud.basic.table.GetTableAreaAndTableRequest;
import com.dortevel.menu.model.cloud.basic.table.GetTableAreaAndTableResponse;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.ZimeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableFragment extends ZimeFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int REQUEST_AREA_MANAGE = 100; // 进入区域管理界面
	/**
	 * These request codes tell onActivityResult which child screen returned; add and edit share
	 * the same refresh.
	 */
	private static final int REQUEST_ADD_TABLE = 102;
	private static final int REQUEST_EDIT_TABLE = 103;
    private static final int REQUEST_BATCH_ADD_TABLE = 104;

	private TextView areaManageButton;// 区域管理button
	private TextView addTableButton;// 单个餐台添加button
	private TextView batchAddButton;// 批量添加餐台button
	private TextView deleteButton;// 在右上角的删除button
	private View deleteLayout;// 删除模式下的layout
	private TextView finishButton;// 删除模式下的完成button
	private TextView deleteTableButton;// 点击删除餐台button
	private TextView selectAllButton;// 全选button
	private HorizontalListView areaListView;// 显示区域横行listview
	private TextView emptyAreaText;// 没有区域时显示的提示
	private GridView tableGrid;// 显示餐台列表的Grid（每项为单个餐台）

	private ArrayList<AreaBean> areas;// 区域列表，存放所有的区域
	private ArrayList<TableBean> tables;// 餐台列表，存放当前区域下的所有餐台
	private AreaBean selectedArea;//当前选中的区域

	private AreaTabAdapter areaAdapter;// 横行区域列表的适配器
	private TableGridAdapter tableAdapter;// 显示餐台列表Grid的适配器
	/**
	 * This same map instance is handed to TableGridAdapter, so a selection change here only needs
	 * notifyDataSetChanged for the grid to show it.
	 */
	private HashMap<Long, TableBean> selectedTables = new HashMap<Long, TableBean>();// 在删除模式下，存放当前选中的将要被删除的餐台

	private boolean inDeleteMode = false; // 是否处于删除模式
	/**
	 * Decides what the next select-all tap does: true selects every table and false clears the
	 * selection. Only updateSelectAllText changes it.
	 */
	private boolean selectAllMode = true; // 全选or不全选。true为全选，false为不全选

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.basic_table_setting_fragment, container, false);
		areaManageButton = (TextView) view.findViewById(R.id.table_setting_area_manage);
		addTableButton = (TextView) view.findViewById(R.id.table_setting_add_table);
        batchAddButton = (TextView) view.findViewById(R.id.table_setting_batch_add_table);
		deleteButton = (TextView) view.findViewById(R.id.table_setting_delete);
		deleteLayout = view.findViewById(R.id.table_setting_delete_layout);
		finishButton = (TextView) view.findViewById(R.id.table_setting_finish);
		deleteTableButton = (TextView) view.findViewById(R.id.table_setting_delete_table);
		selectAllButton = (TextView) view.findViewById(R.id.table_setting_all_select);
		areaListView = (HorizontalListView) view.findViewById(R.id.hlv_table_setting_area);
		emptyAreaText = (TextView) view.findViewById(R.id.table_setting_empty_area);
		tableGrid = (GridView) view.findViewById(R.id.table_setting_table_gridview);

		areaManageButton.setOnClickListener(this);
		addTableButton.setOnClickListener(this);
        batchAddButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		deleteTableButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		areaListView.setOnItemClickListener(this);
		tableGrid.setOnItemClickListener(this);

		// The areas and tables lists are passed to the adapters as they are, so later code refills
		// them with clear/addAll rather than reassigning; a new list would not reach the adapters.
		areas = new ArrayList<AreaBean>();
		tables = new ArrayList<TableBean>();
		areaAdapter = new AreaTabAdapter(getActivity(), areas);
		areaListView.setAdapter(areaAdapter);
		tableAdapter = new TableGridAdapter(getActivity(), tables, selectedTables);
		tableGrid.setAdapter(tableAdapter);
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The loading indicator is hidden only on success; both failure paths switch to
        // showLoadFailed instead.
        showLoading(getString(R.string.refreshing_table_status));
        GetTableAreaAndTableRequest.execute(getActivity(), new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                // The callback can arrive after the fragment has been detached, so the failure
                // text is shown only while an activity is still attached.
                if (getActivity() != null) {
                    showLoadFailed(getString(R.string.refresh_table_status_failed) + error.getMessage());
                }
            }

            @Override
            public void onSuccess(Response response) {
                GetTableAreaAndTableResponse resp = (GetTableAreaAndTableResponse) response;
                if (resp.isSuccess()) {
                    // Writes the server's areas and tables to the database first, because the
                    // table list below and all later refreshes are read back from there.
                    TableDBUtils.insertAllAreaAndTableAfterGetAreaFromNetwork(dbHelper,
                            resp.tabletypes, resp.tables);

                    // Both lists are emptied before refilling, so a repeated load does not
                    // duplicate entries.
                    areas.clear();
                    tables.clear();
                    ArrayList<AreaBean> areaBeans = resp.tabletypes;
                    if (areaBeans != null) {
                        areas.addAll(areaBeans);
                    }
                    if ((areas == null) || (areas.size() == 0)) {
                        // 没有区域，隐藏区域列表，显示无区域提示
                        emptyAreaText.setVisibility(View.VISIBLE);
                        areaListView.setVisibility(View.GONE);
                    } else {
                        emptyAreaText.setVisibility(View.GONE);
                        areaListView.setVisibility(View.VISIBLE);

                        // 默认选中第一个区域
                        selectedArea = areas.get(0);
                        areaAdapter.setSelectedArea(selectedArea);

                        tables.addAll(TableDBUtils.queryTableByAreaID(dbHelper, selectedArea.id));
                        tableAdapter.notifyDataSetChanged();
                        areaAdapter.notifyDataSetChanged();
                    }
                    hideLoading();
                } else {
                    if (getActivity() != null) {
                        showLoadFailed(getString(R.string.refresh_table_status_failed) + resp.errorMsg);
                    }
                }
            }


        });
        // The parent's onActivityCreated is called after the request has been started.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.table_setting_area_manage:
			// 如果在删除模式中，则退出删除模式；否则显示区域管理界面
			if (inDeleteMode) {
				exitDeleteMode();
			} else {
				startActivityForResult(new Intent(getActivity(), AreaManageActivity.class),
						REQUEST_AREA_MANAGE);
			}
			break;
		case R.id.table_setting_add_table:// 添加餐台
			if (inDeleteMode) {
				// 删除模式下点击则退出删除模式
				exitDeleteMode();
			} else {
				// A table can only be added under an area, so without a selected area a hint toast
				// is shown instead.
				if (areas.size() > 0 && selectedArea!=null) {
					// 打开添加餐台界面
					startActivityForResult(AddTableActivity.createIntent(true, -1,
							selectedArea.id), REQUEST_ADD_TABLE);
				} else {
					ToastUtils.showShortToast(getString(R.string.table_setting_area_empty_hint));
				}
            }
			break;
        case R.id.table_setting_batch_add_table:
            if (inDeleteMode) {
                // 删除模式下点击则退出删除模式
                exitDeleteMode();
                return;
            }

            // Passes the currently highlighted area so the batch dialog opens with it preselected.
            if (areas.size() > 0) {
                startActivityForResult(BatchAddTableActivity.newIntent(selectedArea.id), REQUEST_BATCH_ADD_TABLE);
            } else {
                ToastUtils.showShortToast(getString(R.string.table_setting_area_empty_hint));
            }
            break;
		case R.id.table_setting_delete:
			// 显示删除操作界面
			enterDeleteMode();
			break;
		case R.id.table_setting_finish:
			// 退出删除模式
			exitDeleteMode();
			break;
		case R.id.table_setting_delete_table: {
			// Copies the selected values into a new list, so the list handed to the confirm
			// callback stays as it was even if the selection map changes later; this local list
			// shadows the field of the same name.
			final ArrayList<TableBean> tables = new ArrayList<TableBean>(selectedTables.values());
			if (tables.size() == 0) {
				ToastUtils.showShortToast(getString(R.string.select_delete_table));
				break;
			}

			final TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(activity);
			dialog.create();
			dialog.setTitleRes(R.string.table_delete);
			dialog.setContent(ResourceUtils.getString(R.string.toast_confirm_to_delete_selected_tables));
			// Cancel only closes the dialog; confirm closes it and starts the delete request.
			dialog.showCancelButton(aVoid -> dismissDialog(dialog, aVoid));
			dialog.showConfirmButton(aVoid -> deleteSelectedTables(dialog, tables, aVoid));
			dialog.show();
			break;
		}
		case R.id.table_setting_all_select:
			// Puts every table of the current area into the map, keyed by id, so tables that are
			// already selected are simply overwritten.
			if (selectAllMode) {// 点击按钮后，全部选中
				for (TableBean table : tables) {
					selectedTables.put(table.id, table);
				}
			} else {// 点击按钮后，全不选中
				selectedTables.clear();
			}
			updateSelectAllText();

			tableAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * dismiss the dialog.
	 */
	static void dismissDialog(TwoButtonAlertDialog dialog, Void aVoid) {
		dialog.dismiss();
	}

	/**
	 * 删除选中的餐台
	 */
	void deleteSelectedTables(TwoButtonAlertDialog dialog, final ArrayList tables, Void aVoid) {
		dialog.dismiss();
		activity.showMessage(getString(R.string.delete_table));
		DeleteTableRequest.execute(getActivity(), tables, new PostTask.OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				if (getActivity() != null) {
					activity.hideMessageWithText(getString(R.string.delete_table_failed) + error.getMessage());
				}
			}

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					// 从数据库删除选中的餐台
					TableDBUtils.deleteTable(dbHelper, tables);
					// 刷新页面
					TableFragment.this.tables.clear();
					// The parameter named tables shadows the field, so the field is reached
					// through TableFragment.this.
					TableFragment.this.tables.addAll(TableDBUtils.queryTableByAreaID(dbHelper, selectedArea.id));
					selectedTables.clear();
					tableAdapter.notifyDataSetChanged();
					// With the selection cleared, the button goes back to select all.
					updateSelectAllText();
					activity.dismissMessage();
				} else {
					if (response.resultCode == 1026) {
						if (getActivity() != null)
							activity.hideMessageWithText(getString(R.string.delete_table_failed_used));
					} else {
						if (getActivity() != null)
							activity.hideMessageWithText(getString(R.string.delete_table_failed) + response.errorMsg);
					}
				}
			}
		});
	}

	/**
	 * 进入删除模式。
	 */
	private void enterDeleteMode() {
		// Only the flag and the delete bar change here; the grid rows show their delete icons when
		// the adapter next redraws.
		inDeleteMode = true;
		deleteLayout.setVisibility(View.VISIBLE);
		updateSelectAllText();
	}

	/**
	 * 退出删除模式。
	 */
	private void exitDeleteMode() {
		// Clearing the selection on exit means a new delete mode always starts with nothing
		// selected.
		inDeleteMode = false;
		selectedTables.clear();
		deleteLayout.setVisibility(View.GONE);
		updateSelectAllText();
	}

    /**
     * 更新删除模式下的“全选or不全选”button文字。
     */
	private void updateSelectAllText() {
        // 如果选中的是当前区域下的所有餐台，则按钮显示为“不全选”，否则显示为“全选”
		if (selectedTables.size() == tables.size() && selectedTables.size() != 0) {
			selectAllMode = false;
			selectAllButton.setText(R.string.non_select);
		} else {
			selectAllMode = true;
			selectAllButton.setText(R.string.select_all);
		}
	}

	@Override
	public void onDestroy() {
        //刷新缓存中的区域信息
        ArrayList<AreaBean> areaBeans = TableDBUtils.queryAllArea(dbHelper);
        AreaCache.clear();
        for (AreaBean area : areaBeans) {
            AreaCache.add(area);
        }
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK triggers a refresh; a cancelled child screen leaves the current lists as
		// they are.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_AREA_MANAGE:
				areas.clear();
				areas.addAll(TableDBUtils.queryAllArea(dbHelper));
				if ((areas != null) && (areas.size() > 0)) {
					emptyAreaText.setVisibility(View.GONE);
					areaListView.setVisibility(View.VISIBLE);
					// Keeps the previously selected area if it still exists after management;
					// otherwise the first area is selected.
					selectedArea = resolveSelectedArea(selectedArea);
					areaAdapter.setSelectedArea(selectedArea);
					areaAdapter.notifyDataSetChanged();

					tables.clear();
					tables.addAll(TableDBUtils.queryTableByAreaID(dbHelper, selectedArea.id));
					tableAdapter.notifyDataSetChanged();
				} else {
					// 没有区域，隐藏区域列表，显示无区域提示
					emptyAreaText.setVisibility(View.VISIBLE);
					areaListView.setVisibility(View.GONE);
					tables.clear();// 如果没有区域，清空区域下的餐台列表数据
					tableAdapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_ADD_TABLE:
			case REQUEST_EDIT_TABLE:// 添加或修改餐台，刷新餐台列表数据
                {
                    // 刷新当前区域下的所有餐台
                    tables.clear();// 刷新之后，清空当前区域下的餐台列表数据
                    tables.addAll(TableDBUtils.queryTableByAreaID(dbHelper, selectedArea.id));
                    tableAdapter.notifyDataSetChanged();
                }
				break;
            // After a batch add the grid is rebuilt from the database, which BatchAddTableActivity
            // filled before returning.
            case REQUEST_BATCH_ADD_TABLE: {
                tables.clear();
                tables.addAll(TableDBUtils.queryTableByAreaID(dbHelper, selectedArea.id));
                tableAdapter.notifyDataSetChanged();
            }
			default:
				break;
			}
		}
	}

    /**
     * 返回区域管理时，重置选中区域
     * 重置后的区域可能为原来的选中区域
     * 也可能为默认第一个
     */
    private AreaBean resolveSelectedArea(AreaBean waitResetArea) {
        // Matches by id, not by reference, because the areas list was just reloaded with new
        // objects.
        int size = areas == null ? 0 : areas.size();
        if (size == 0) {
            return null;
        }

        if (waitResetArea != null) {
            // 判断当前是否还存在该数据
            for (int i = 0; i < size; i++) {
                if (waitResetArea.id == areas.get(i).id) {
                    // Returns the old object rather than the reloaded entry; AreaTabAdapter
                    // compares by id, so the highlight still lands on the right tab.
                    return waitResetArea;
                }
            }
        }

        return areas.get(0);
    }

    /**
	 * ListView和GridView的Item点击事件，用一个Listener完成
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One listener serves both the area strip and the table grid, so the parent view's id
		// decides which one was tapped.
		if (parent.getId() == R.id.hlv_table_setting_area) {
			// 区域被点击了, 显示当前区域下的餐台，记录当前餐台区域并刷新GridView
			selectedArea = areas.get(position);
			areaAdapter.setSelectedArea(selectedArea);
			areaAdapter.notifyDataSetChanged();
			tables.clear();
			tables.addAll(TableDBUtils.queryTableByAreaID(dbHelper, selectedArea.id));
			// The selection is cleared when switching areas, so select-all always counts against
			// the new area's tables.
			selectedTables.clear();
			updateSelectAllText();
			tableAdapter.notifyDataSetChanged();
		} else if (parent.getId() == R.id.table_setting_table_gridview) {
			// 餐台Grid被点击了
			TableBean table = tables.get(position);
			if (inDeleteMode) { // 删除模式下
				// In delete mode a tap toggles the table's membership in the map, keyed by table
				// id.
				if (selectedTables.containsKey(table.id)) {
					// 如果点击的是已选中的，取消选中
					selectedTables.remove(table.id);
				} else { // 点击的是未选中的
					selectedTables.put(table.id, table);
				}
				updateSelectAllText();

				tableAdapter.notifyDataSetChanged();
			} else { // 非删除模式下，进入修改餐台信息界面
				// Opens the edit screen for this table; -1 is passed for the area, unlike the add
				// call, which passes selectedArea.id.
				startActivityForResult(AddTableActivity.createIntent(false, table.id, -1), REQUEST_EDIT_TABLE);
			}
		}
	}

	/**
	 * Grid adapter that shares the fragment's table list and selection map and reads the
	 * fragment's inDeleteMode flag when each row is drawn.
	 */
	class TableGridAdapter extends BaseAdapter {

		private Context context;
		private List<TableBean> tableList;
		private HashMap<Long, TableBean> selectedTables;
		private LayoutInflater inflater;

		/**
		 * TableGrid的适配器
		 * 
		 * @param context
		 * @param tableList
		 *            表示区域下的所有餐台列表
		 * @param selectedTables
		 *            表示在删除模式下，被选中的餐台列表
		 */
		public TableGridAdapter(Context context, List<TableBean> tableList,
				HashMap<Long, TableBean> selectedTables) {
			this.context = context;
			this.tableList = tableList;
			this.selectedTables = selectedTables;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return tableList.size();
		}

		@Override
		public Object getItem(int position) {
			return tableList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position; callers look up the table through tables.get(position).
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TableItemHolder holder;

			if (convertView == null) {
				holder = new TableItemHolder();
				convertView = inflater.inflate(R.layout.basic_table_setting_table_list_item, parent,
						false);
				holder.nameText = (TextView) convertView.findViewById(R.id.table_setting_name_tv);
				holder.peopleNumText = (TextView) convertView
						.findViewById(R.id.table_setting_peoplenum_tv);
				holder.deleteIcon = (ImageView) convertView
						.findViewById(R.id.table_setting_delete_iv);
				convertView.setTag(holder);
				// AutoLayoutUtils.apply runs only on newly inflated rows; recycled rows were
				// already adjusted when they were created.
				AutoLayoutUtils.apply(convertView);
			} else {
				holder = (TableItemHolder) convertView.getTag();
			}

			TableBean table = tableList.get(position);
			holder.nameText.setText(table.name);
			holder.peopleNumText.setText(context.getString(R.string.table_people_num, table.capacity));

			// Each branch sets both the icon and the background, because recycled views would
			// otherwise keep the previous row's state.
			if (inDeleteMode == false) { // 非删除模式，不需要显示删除选中的Icon，view设置为正常状态
				holder.deleteIcon.setVisibility(View.GONE);
				convertView.setBackgroundResource(R.drawable.table_setting_gv_item_bg_normal);
			} else {// 删除模式，view的背景是选中还是未被选中的背景
				holder.deleteIcon.setVisibility(View.VISIBLE);
				if (selectedTables.containsKey(table.id)) { // 表示是被选中的, 设置选中的背景，显示选中的Icon
					holder.deleteIcon.setImageResource(R.drawable.ic_delete_select);
					convertView.setBackgroundResource(R.drawable.table_setting_gv_item_bg_select);
				} else {// 表示是未选中的，设置正常的背景，显示未选中的Icon
					holder.deleteIcon.setImageResource(R.drawable.ic_delete_unselect);
					convertView.setBackgroundResource(R.drawable.table_setting_gv_item_bg_normal);
				}
			}

			return convertView;
		}

		class TableItemHolder {
			TextView nameText; // 餐台名称
			TextView peopleNumText;
			ImageView deleteIcon; // 删除模式下的图标（选中删除图标）
		}
	}

	/**
	 * Adapter for the area strip. getView reads selectedArea.id, so each path that fills the list
	 * calls setSelectedArea before notifying.
	 */
	class AreaTabAdapter extends BaseAdapter {
		private List<AreaBean> areaList;
		private LayoutInflater inflater;

		private AreaBean selectedArea;

		public void setSelectedArea(AreaBean selectedArea) {
			this.selectedArea = selectedArea;
		}

		public AreaTabAdapter(Context context, List<AreaBean> areaList) {
			this.areaList = areaList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AreaTabHolder holder;

			if (convertView == null) {
				holder = new AreaTabHolder();
				convertView = inflater.inflate(R.layout.basic_table_setting_area_list_item,
						parent, false);
				holder.nameText = (TextView) convertView.findViewById(R.id.text);
				holder.iconText = (TextView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (AreaTabHolder) convertView.getTag();
			}

			AreaBean area = areaList.get(position);
			holder.nameText.setText(area.name);

			// INVISIBLE rather than GONE keeps the marker's space, so selected and unselected tabs
			// keep the same width.
			if (selectedArea.id == area.id) {// 当前item表示的是被选中的区域
				holder.nameText.setSelected(true);
				holder.iconText.setVisibility(View.VISIBLE);
			} else {// 当前item未被选中
				holder.nameText.setSelected(false);
				holder.iconText.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		/**
		 * 区域名称，区域下的是被选中的标识
		 */
		class AreaTabHolder {
			TextView nameText; // 区域名称text
			TextView iconText; // 区域是否被选中的标识（选中时显示）
		}
	}
}
