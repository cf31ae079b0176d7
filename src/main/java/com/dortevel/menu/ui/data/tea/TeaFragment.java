/*
 * Shows the tea entries stored in the local database as a list and lets the user add or
 * batch-delete them. When the host activity is created, the fragment fetches the entries from the
 * server, writes them into the database and reloads the list from there, so the list shows the
 * database content rather than the raw reply. The fragment and its adapter share one list and one
 * selection map by reference, so each change is followed by notifyDataSetChanged. Row clicks are
 * handled and check marks drawn only in delete mode, and leaving that mode clears the selection.
 */
package com.dortevel.menu.ui.data.tea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.tea.DeleteTeaRequest;
import com.dortevel.menu.model.cloud.basic.tea.GetTeaRequest;
import com.dortevel.menu.model.cloud.basic.tea.GetTeaResponse;
import com.dortevel.menu.ui.ZimeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeaFragment extends ZimeFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request code for the add screen; onActivityResult reloads the list only for this code
	 * combined with RESULT_OK.
	 */
	private static final int REQUEST_CODE_ADD_TEA = 100;

	private TextView addButton;
	private TextView deleteButton;
	private View deleteLayout;
	private TextView finishButton;
	private TextView allSelectButton;
	private TextView deleteTeaButton;
	private ListView listView;

	// 数据源
	private ArrayList<TeaBean> teaList;
	/**
	 * Receives teaList and selectedTeas by reference in createContentView, so it draws whatever
	 * the fragment puts into them.
	 */
	private TeaListAdapter adapter;

	// 是否正在删除模式
	private boolean editMode;
	// 选中的列表
	private HashMap<String, TeaBean> selectedTeas = new HashMap<String, TeaBean>();
	// 全选按钮标志位
	private boolean allSelected = true;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.basic_tea_setting_layout, container, false);
		// 初始化组件
		initViews(root);
		// 命令绑定
		registorListeners();
		// 初始化列表
		teaList = new ArrayList<TeaBean>();
		// The adapter keeps these same list and map objects. Assigning new objects to teaList or
		// selectedTeas later would leave the adapter on the old ones, which is why the code
		// elsewhere clears and refills them instead.
		adapter = new TeaListAdapter(getActivity(), teaList, selectedTeas);

		listView.setAdapter(adapter);
		return root;
	}

	// 初始化组件
	private void initViews(View root) {
		addButton = (TextView) root.findViewById(R.id.add);
		deleteButton = (TextView) root.findViewById(R.id.delete);
		deleteLayout = root.findViewById(R.id.tea_delete_layout);
		finishButton = (TextView) root.findViewById(R.id.finish);
		allSelectButton = (TextView) root.findViewById(R.id.all_select);
		deleteTeaButton = (TextView) root.findViewById(R.id.delete_tea);
		listView = (ListView) root.findViewById(R.id.listview);
	}

	// 绑定命令
	private void registorListeners() {
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		allSelectButton.setOnClickListener(this);
		deleteTeaButton.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The loading view stays until onSuccess hides it after a successful reply; both failure
		// paths replace it with an error message instead.
		showLoading(getString(R.string.querying_tea));
		GetTeaRequest.execute(getActivity(), new PostTask.OnPostListener() {

			@Override
			public void onFail(ResponseError e) {
				if (activity != null) {
					showLoadFailed(getString(R.string.query_tea_failed) + e.getMessage());
				}
			}

			@Override
			public void onSuccess(Response resp) {
				GetTeaResponse response = (GetTeaResponse) resp;

				if (response.isSuccess()) {
					// The server list is first merged into the database, and the displayed list is
					// then re-read from the database, so what is shown is the full database
					// content after the insert, not just this reply.
					ArrayList<TeaBean> list = response.list;
					// 批量导入列表
					TeaDBUtils.insertTeaAfterGetTeaFromNetwork(dbHelper, list);
					// 刷新列表
					teaList.clear();
					teaList.addAll(TeaDBUtils.queryAllTeaBean(dbHelper));
					adapter.notifyDataSetChanged();
					hideLoading();
				} else {
					if (activity != null) {
						showLoadFailed(getString(R.string.query_tea_failed) + response.errorMsg);
					}
				}
			}
		});
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.add:
				// 点击"添加"按钮
				if (editMode) {
					// 正在删除模式,则退出删除模式
					exitDeleteMode();
				} else {
					// 弹框跳转到添加茶位界面
					startActivityForResult(new Intent(getActivity(), AddTeaActivity.class), REQUEST_CODE_ADD_TEA);
				}
				break;

			case R.id.delete:
				// 点击"删除"按钮,进入删除模式
				enterDeleteMode();
				break;

			case R.id.finish:
				// 点击"完成"按钮,退出删除模式
				exitDeleteMode();
				break;

			case R.id.all_select:
				// 进行"全选/不选"的判断
				if (allSelected) {
					// 全选
					int size = teaList == null ? 0 : teaList.size();
					for (int i = 0; i < size; i++) {
						selectedTeas.put(teaList.get(i).id, teaList.get(i));
					}
				} else {
					// 不选
					selectedTeas.clear();
				}
				adapter.notifyDataSetChanged();
				// 刷新全选按钮文字
				updateAllSelectLabel();
				break;

			case R.id.delete_tea:
				// 删除茶位方法
				// 取出数据构成删除list
				final ArrayList<TeaBean> list = new ArrayList<TeaBean>(selectedTeas.values());

				// With nothing selected, only a toast is shown and no request is sent; return
				// leaves onClick at once.
				if (list.size() == 0) {
					// 提示未选中茶位
					ToastUtils.showShortToast(getString(R.string.select_delete_tea));
					return;
				}

				// This progress message is closed by dismissMessage on success or replaced by the
				// error text on failure.
				activity.showMessage(getString(R.string.deleting_tea));
				DeleteTeaRequest.execute(getActivity(), list, new PostTask.OnPostListener() {
					@Override
					public void onSuccess(Response response) {
						if (response.isSuccess()) {
							// 更新db数据
							TeaDBUtils.deleteTea(dbHelper, list);
							// 刷新列表
							teaList.clear();
							selectedTeas.clear();
							teaList.addAll(TeaDBUtils.queryAllTeaBean(dbHelper));
							adapter.notifyDataSetChanged();
							// 刷新全选按钮
							updateAllSelectLabel();
							activity.dismissMessage();
						} else {
							if (getActivity() != null) {
								activity.hideMessageWithText(getString(R.string.deleting_tea_failed) + response.errorMsg);
							}
						}
					}

					@Override
					public void onFail(ResponseError e) {
						if (getActivity() != null) {
							activity.hideMessageWithText(getString(R.string.deleting_tea_failed) + e.getMessage());
						}
					}
				});
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes teaList directly. This listener is attached only in enterDeleteMode, so
		// taps toggle a selection only while in delete mode.
		TeaBean clickedItem = teaList.get(position);
		if (selectedTeas.containsKey(clickedItem.id)) {
			// 已选中,则取消选中
			selectedTeas.remove(clickedItem.id);

		} else {
			// 未选中,则选中
			selectedTeas.put(clickedItem.id, clickedItem);
		}
		adapter.notifyDataSetChanged();
		// The label is recomputed after every toggle. For example, checking the last unchecked
		// entry of three makes the map size 3 equal the list size, and the button switches to
		// deselect-all.
		updateAllSelectLabel();
	}

	/**
	 * 进入删除模式
	 */
	private void enterDeleteMode() {
		editMode = true;
		// getView reads editMode, so this refresh makes check marks appear on every visible row.
		adapter.notifyDataSetChanged();
		deleteLayout.setVisibility(View.VISIBLE);
		// Row clicks reach onItemClick only from here on; exitDeleteMode detaches the listener
		// again.
		listView.setOnItemClickListener(TeaFragment.this);
		updateAllSelectLabel();
	}

	/**
	 * 退出删除模式
	 */
	private void exitDeleteMode() {
		editMode = false;
		// The selection is discarded on exit, so entering delete mode again starts with nothing
		// checked.
		selectedTeas.clear();
		adapter.notifyDataSetChanged();
		deleteLayout.setVisibility(View.GONE);
		listView.setOnItemClickListener(null);
		updateAllSelectLabel();
	}

	/**
	 * 更新选择标签
	 */
	private void updateAllSelectLabel() {
		// The isEmpty check keeps an empty list from counting as fully selected: with 0 entries
		// and 0 selected, the button still offers select-all. With 3 entries and 3 selected,
		// allSelected becomes false and the next press clears the selection.
		if (selectedTeas.size() == teaList.size() && !selectedTeas.isEmpty()) {
			// 已经全选了,改成"全不选"
			allSelected = false;
			allSelectButton.setText(R.string.non_select);
		} else {
			// 没有全选,改成"全选",并选中标志为true
			allSelected = true;
			allSelectButton.setText(R.string.select_all);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, including a cancelled add screen, leaves the list untouched. On
		// success the list is re-read from the database only; no server request is made.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_ADD_TEA:
					teaList.clear();
					teaList.addAll(TeaDBUtils.queryAllTeaBean(dbHelper));
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}

	// 茶位列表适配器
	class TeaListAdapter extends BaseAdapter {
		private List<TeaBean> items;
		/**
		 * The fragment's selection map, read in getView to choose the check icon for each row.
		 */
		private HashMap<String, TeaBean> selectedTeas;
		private LayoutInflater inflater;

		public TeaListAdapter(Context context, List<TeaBean> list, HashMap<String, TeaBean> selectedTeas) {
			this.items = list;
			this.selectedTeas = selectedTeas;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not tied to tea entries.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A new row is inflated and its views are cached in a ViewHolder
			// tag only when convertView is null; otherwise the cached holder is reused.
			if (convertView == null) {
				// 绑定视图
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.basic_tea_setting_list_item_layout, null);
				// 初始化界面的组件
				holder.marketText = (TextView) convertView.findViewById(R.id.market);
				holder.areaText = (TextView) convertView.findViewById(R.id.area);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
				holder.checkImage = (ImageView) convertView.findViewById(R.id.check);
				// 保存视图
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TeaBean tea = items.get(position);
			
			// 显示菜品名称
			DishBean dish = DishCache.getDishById(tea.dish_id);
			// The dish name comes from DishCache by dish_id; a dish that is not cached shows "/".
			if (dish != null) {
				holder.nameText.setText(dish.name);
			} else {
				holder.nameText.setText("/");
			}
			
			// 显示区域
			AreaBean area = TableDBUtils.queryAreaByAreaId(ZimeApp.getDbHelper(), tea.area_id);
			// Area and market are looked up in the database on every getView call; an area that is
			// not found shows "/".
			if (area != null) {
				holder.areaText.setText(area.name);
			} else {
				holder.areaText.setText("/");
			}
			
			// 显示市场
			MarketBean market = MarketDBUtils.queryMarketById(ZimeApp.getDbHelper(), tea.market_id);
			if (market != null) {
				holder.marketText.setText(market.name);
			}

			// 显示茶位类型
			if (tea.tea_type == TeaBean.SNACK) {
				holder.typeText.setText(R.string.tea_setting_snack);
			} else {
				// Every tea_type other than TeaBean.SNACK ends up here and is labelled as tea.
				holder.typeText.setText(R.string.tea_setting_tea);
			}

			if (!editMode) {
				// 非删除模式下,隐藏勾选图标
				holder.checkImage.setVisibility(View.GONE);
			} else {
				// 删除模式下,显示勾选图标
				holder.checkImage.setVisibility(View.VISIBLE);
				// 判断选中的标志
				if (selectedTeas.containsKey(tea.id)) {
					// 选中显示亮色图标
					holder.checkImage.setImageResource(R.drawable.ic_delete_select);
				} else {
					// 未选中显示暗色图标
					holder.checkImage.setImageResource(R.drawable.ic_delete_unselect);
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView marketText;
			TextView areaText;
			TextView nameText;
			TextView typeText;
			ImageView checkImage;
		}
	}
}
