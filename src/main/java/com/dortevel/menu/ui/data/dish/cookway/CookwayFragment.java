/*
 * Shows cook way types in a horizontal selector and the cook ways of the selected type in a list,
 * and lets the user mark cook ways for deletion. On activity creation it fetches types, replaces
 * the stored types and cook ways with them, then fetches cook ways and stores those too. Both
 * adapters read only from CookWayTypeCache and CookWayCache, so the caches must be filled before
 * refresh() or filterByType() shows anything. Marks live in each cook way's operate_type, while
 * TopSelectAdapter keeps a per-type count of them. A Handler registered with AppEventHandler lets
 * other code trigger reloads and type selection by message code.
 */
package com.dortevel.menu.ui.data.dish.cookway;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.dao.utils.CookWayDBUtils;
import com.dortevel.menu.dao.utils.CookWayTypeDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.PostTask.OnPostListener;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.cookway.DelCookWayRequest;
import com.dortevel.menu.model.cloud.basic.cookway.GetCookWayRequest;
import com.dortevel.menu.model.cloud.basic.cookway.GetCookWayResponse;
import com.dortevel.menu.model.cloud.basic.cookway.type.GetCookWayTypeRequest;
import com.dortevel.menu.model.cloud.basic.cookway.type.GetCookWayTypeResponse;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.ProgressFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基础资料-菜品做法资料页面
 */
public class CookwayFragment extends ProgressFragment {
	
	/**
	 * Message codes read by the handler's switch. Any other code is ignored, but handleMessage
	 * still returns true for it.
	 */
	public static final int MSG_REFRESH_LIST = 0x101;
	public static final int MSG_NOTIFY_DATA = 0x102;
	public static final int MSG_SELECT_FIRST = 0x103;
	public static final int MSG_SELECT_TYPE = 0x201;
	public static final int MSG_SELECT_TYPE_NO_REFRESH = 0x202;
	public static final int MSG_SELECT_TYPE_AT = 0x203;
	/**
	 * One request code is used for every dialog this fragment starts: cook way editing, new cook
	 * way and type management.
	 */
	private static final int REQUEST_CODE_EDIT = 0x3001;

	/**
	 * Inflated in onCreateView and installed with setContentView in onActivityCreated, so that
	 * order of lifecycle calls is required.
	 */
	private View contentView;
	private View delPanel;
	private Button allButton;
	private TopSelectAdapter typeAdapter;
	private DetailAdapter detailAdapter;
    
    /**
     * Each branch works on typeAdapter and detailAdapter, which initViews creates in onCreateView
     * before onStart registers this handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_LIST:
				// Reloads types and per-type totals and resets the selection counts, but leaves
				// the detail list showing its previous filter.
				typeAdapter.refresh();
				break;
			case MSG_NOTIFY_DATA:
				// Only redraws the type labels. Totals, selection counts and the selected index
				// stay as last loaded.
				typeAdapter.notifyDataSetChanged();
				break;
			// Reloads types and counts first, then shows the cook ways of the selected type.
			case MSG_SELECT_FIRST:
				typeAdapter.refresh();
				filterBySelectedType();
				break;
			case MSG_SELECT_TYPE_NO_REFRESH:
				// Re-filters against the current selection without reloading types, so per-type
				// totals and selection counts stay as they were.
				filterBySelectedType();
				break;
			// Calls refresh() first, then filters using the resulting selection. refresh() may
			// reset the selected index to 0 and clears every per-type selection count.
			case MSG_SELECT_TYPE:
				typeAdapter.refresh();
				filterBySelectedType();
				break;
			case MSG_SELECT_TYPE_AT:
				// setSelectedIndex ignores an out-of-range arg1, so the filter reads the resulting
				// selected index.
				typeAdapter.setSelectedIndex(msg.arg1);
				filterBySelectedType();
				break;
			}
			return true;
		}
	});

	/**
	 * Shows the cook ways of the selected type. The size check is needed because getType would
	 * throw when there are no types.
	 */
	private void filterBySelectedType() {
		if (typeAdapter.getCount() > 0) {
			CookWayTypeBean type = typeAdapter.getType(typeAdapter.getSelectedIndex());
			detailAdapter.filterByType(Integer.valueOf(type.id));
		}
	}

	

	public static CookwayFragment newInstance() {
		return new CookwayFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.basic_data_dish_cookway, container, false);
		initViews(contentView);
		// The returned view comes from super. contentView is only attached later, in
		// onActivityCreated.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(contentView);
		// Content stays hidden until a request callback calls setContentShown(true), on success or
		// on failure.
		setContentShown(false);
		// Starts a two-step load. Types are fetched first, and cook ways are fetched from inside
		// the types callback.
		requestCookWayTypes();
	}

	/**
	 * 初始化视图
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {
		HorizontalListView topListView = (HorizontalListView) rootView.findViewById(R.id.cookway_top_select_listview);
		ListView detailListView = (ListView) rootView.findViewById(R.id.cookway_detail_listview);
		initDetailHeader(rootView);
		// init adapter
		typeAdapter = new TopSelectAdapter(getActivity());
		detailAdapter = new DetailAdapter(getActivity());
		topListView.setAdapter(typeAdapter);
		detailListView.setAdapter(detailAdapter);
		

		topListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicking the type that is already selected does nothing. Otherwise the list is
				// re-filtered and the all button label is recomputed from this type's own
				// selection count, which is kept per index until the next refresh. For example, a
				// type with 3 cook ways, all 3 marked, shows select none.
				if (position != typeAdapter.getSelectedIndex()) {
					typeAdapter.setSelectedIndex(position);
					CookWayTypeBean type = typeAdapter.getType(position);
					detailAdapter.filterByType(Integer.valueOf(type.id));
					// modify all button text
					if (typeAdapter.getSelectedCount() == detailAdapter.getCount()) {
						allButton.setText(R.string.select_none);
					} else {
						allButton.setText(R.string.select_all);
					}
				}
			}

		});

		detailListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marking only changes operate_type and the counts. Nothing is sent to the server
				// until deleteSelected runs.
				final CookWayBean cookway = (CookWayBean) parent.getAdapter().getItem(position);
				// edit mode
				if (detailAdapter.isEditMode()) {
					if (cookway.operate_type == BasicDataBean.DELETE) {
						cookway.operate_type = BasicDataBean.DEFAULT;
						// all button
						if (typeAdapter.getSelectedCount() == detailAdapter.getCount()) {
							allButton.setText(R.string.select_all);
						}
						// top view selected count
						typeAdapter.decreaseSelectedCount();
					} else {
						cookway.operate_type = BasicDataBean.DELETE;
						// top view selected count
						typeAdapter.increaseSelectedCount();
						// all button
						if (typeAdapter.getSelectedCount() == detailAdapter.getCount()) {
							allButton.setText(R.string.select_none);
						}
					}
					detailAdapter.notifyDataSetChanged();
				} else { // normal mode
					// Outside edit mode, a click opens the editor for that cook way.
					startActivityForResult(CookwayEditDialog.createCookwayIntent(cookway), REQUEST_CODE_EDIT);
				}
			}
		});

		// init buttons
		initPanelButtons(rootView);
		initTopButtons(rootView);
	}

	private void initDetailHeader(View rootView) {
		// Fills the fixed header row by reusing DetailAdapter's ViewHolder fields. The
		// dish_cookway string array needs at least four entries, one per column, or heads[3]
		// throws.
		View headerView = rootView.findViewById(R.id.cookway_detail_header);
		headerView.setBackgroundColor(ResourceUtils.getColor(R.color.very_light_gray));
		DetailAdapter.ViewHolder holder = new DetailAdapter.ViewHolder();
		holder.indexView = (TextView) headerView.findViewById(R.id.index_tv);
		holder.nameView = (TextView) headerView.findViewById(R.id.name_tv);
		holder.priceView = (TextView) headerView.findViewById(R.id.prive_tv);
		holder.addView = (TextView) headerView.findViewById(R.id.israise_tv);
		String[] heads = getResources().getStringArray(R.array.dish_cookway);
		holder.indexView.setText(heads[0]);
		holder.nameView.setText(heads[1]);
		holder.priceView.setText(heads[2]);
		holder.addView.setText(heads[3]);
	}

	private void initTopButtons(View rootView) {
		// new or delete cook way type
		rootView.findViewById(R.id.cookway_type_tv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves edit mode and hides the delete panel before starting the dialog.
				hideDelPanel();
				startActivityForResult(CookwayTypeDialog.createIntent(), REQUEST_CODE_EDIT);
			}
		});
		// new
		rootView.findViewById(R.id.cookway_new_tv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDelPanel();
				// A new cook way needs a type to belong to. The selected type is passed to the
				// dialog; with no types, a toast is shown instead.
				if (typeAdapter.getCount() > 0) {
					CookWayTypeBean type = typeAdapter.getType(typeAdapter.getSelectedIndex());
					startActivityForResult(CookwayEditDialog.createTypeIntent(type), REQUEST_CODE_EDIT);
				} else {
					showToastRes(R.string.toast_cookway_need_type);
				}
			}
		});
		// delete
		rootView.findViewById(R.id.cookway_del_tv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelPanel();
			}
		});
	}

	/**
	 * 初始化删除面板按钮
	 * 
	 * @param rootView
	 */
	private void initPanelButtons(View rootView) {
		delPanel = rootView.findViewById(R.id.rlayout_dish_del_panel);
		allButton = (Button) rootView.findViewById(R.id.btn_panel_all);
		// all
		rootView.findViewById(R.id.btn_panel_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without types, selectedCounts is empty and getSelectedCount would throw, so the
				// click does nothing.
				if (typeAdapter.getCount() == 0) {
					return;
				}
				// Toggles the current type only. If every visible item is marked, all are cleared
				// and the count is set to 0; otherwise all are marked and the count is set to the
				// list size. For example, 5 items with 2 marked become 5 marked.
				if (typeAdapter.getSelectedCount() == detailAdapter.getCount()) {
					// select none
					for (int i = 0; i < detailAdapter.getCount(); ++i) {
						((CookWayBean) detailAdapter.getItem(i)).operate_type = BasicDataBean.DEFAULT;
					}
					typeAdapter.setSelectedCount(0);
					allButton.setText(R.string.select_all);
				} else {
					// select all
					for (int i = 0; i < detailAdapter.getCount(); ++i) {
						((CookWayBean) detailAdapter.getItem(i)).operate_type = BasicDataBean.DELETE;
					}
					typeAdapter.setSelectedCount(detailAdapter.getCount());
					allButton.setText(R.string.select_none);
				}
				detailAdapter.notifyDataSetChanged();
			}
		});
		// delete selected
		rootView.findViewById(R.id.btn_panel_del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSelected();
			}
		});
		// finish edit
		rootView.findViewById(R.id.btn_panel_complete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDelPanel();
			}
		});
	}

	/**
	 * 显示删除面板
	 */
	private void showDelPanel() {
		// Edit mode only changes how rows are drawn and what a row click does. Marks stay on the
		// cook ways when it is left.
		detailAdapter.setEditMode(true);
		delPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏删除面板
	 */
	private void hideDelPanel() {
		detailAdapter.setEditMode(false);
		delPanel.setVisibility(View.GONE);
	}

	/**
	 * 获取做法类别
	 */
	private void requestCookWayTypes() {
		GetCookWayTypeRequest request = new GetCookWayTypeRequest(getActivity());
		request.execute(new OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				showError(error.getMessage());
				setEmptyShown(true);
				setContentShown(true);
			}

			@Override
			public void onSuccess(Response response) {
				LogUtils.logDebug(JsonUtils.toJson(response));
				GetCookWayTypeResponse resp = (GetCookWayTypeResponse) response;
				// A successful response that has no list is handled like an error response.
				if (resp.isSuccess() && resp.list != null) {
					// clear db & memory data
					CookWayDBUtils.deleteAll(dbHelper);
					CookWayTypeDBUtils.deleteAll(dbHelper);
					CookWayCache.clear();
					CookWayTypeCache.clear();
					// store to db & memory cache
					for (CookWayTypeBean type : resp.list) {
						CookWayTypeCache.addCookWayType(type);
					}
					typeAdapter.notifyDataSetChanged();
					// With at least one type, cook ways are fetched next and content is shown from
					// that callback. With none, refresh empties the selector and content is shown
					// at once.
					if (resp.list.size() > 0) {
						CookWayTypeDBUtils.insert(dbHelper, resp.list);
						requestCookWays();
					} else {
						typeAdapter.refresh();
						setContentShown(true);
					}
				} else {
					showError(resp.errorMsg);
					setEmptyShown(true);
					setContentShown(true);
				}
			}
		});
	}

	/**
	 * 获取做法
	 */
	private void requestCookWays() {
		GetCookWayRequest request = new GetCookWayRequest(getActivity());
		request.execute(new OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				showError(error.getMessage());
				setEmptyShown(true);
				setContentShown(true);
			}

			@Override
			public void onSuccess(Response response) {
				GetCookWayResponse resp = (GetCookWayResponse) response;
				if (resp.isSuccess()) {
					// store to memory cache
					for (CookWayBean cookway : resp.cookways) {
						CookWayCache.addCookWay(cookway);
					}
					// store to db
					CookWayDBUtils.insert(dbHelper, resp.cookways);
					// refresh runs after the cache is filled, so each type's total reflects the
					// new cook ways. It also resets the selection counts and keeps the selected
					// index if it is still in range.
					typeAdapter.refresh();
					// Guards getType, which would throw on an empty type list.
					if(typeAdapter.getCount() > 0) {
						int index = typeAdapter.getSelectedIndex();
						CookWayTypeBean type = typeAdapter.getType(index);
						int typeId = Integer.valueOf(type.id);
						detailAdapter.filterByType(typeId);
					}
					setContentShown(true);
				} else {
					showError(resp.errorMsg);
					setEmptyShown(true);
					setContentShown(true);
				}
			}
		});
	}

	/**
	 * 删除选中做法
	 */
	private void deleteSelected() {
		// Both checks guard getSelectedCount and avoid sending a request with no ids.
		if (typeAdapter.getCount() == 0 || typeAdapter.getSelectedCount() == 0) {
			showToastRes(R.string.cookway_del_none);
		} else {
			DelCookWayRequest request = new DelCookWayRequest(getActivity());
			final List<CookWayBean> selected = new ArrayList<CookWayBean>();
			// Only rows of the current type are scanned, which matches the selection count that
			// was just checked.
			for (int i = 0; i < detailAdapter.getCount(); ++i) {
				CookWayBean item = (CookWayBean) detailAdapter.getItem(i);
				if (item.operate_type == BasicDataBean.DELETE) {
					request.add(Integer.valueOf(item.id));
					selected.add(item);
				}
			}
			showMessageRes(R.string.net_in_del);
			request.execute(new OnPostListener() {
				@Override
				public void onFail(ResponseError error) {
					showTitle(error.getMessage());
				}

				@Override
				public void onSuccess(Response response) {
					// On success, the selected cook ways are removed from the cache, from the
					// database, through DishCache from dishes, and from the list. refresh then
					// recomputes the totals and clears the selection counts.
					if (response.isSuccess()) {
						// remove from memory cache
						CookWayCache.removeCookWays(selected);
						// remove from db
						for (CookWayBean item : selected) {
							CookWayDBUtils.delete(dbHelper, item.id);
						}
						// remove from dish
						DishCache.removeCookWaysFromDishes(dbHelper, selected);
						// remove from adapter
						detailAdapter.removeItems(selected);
						typeAdapter.refresh();
						// success
						dismissLoading();
					} else {
						showTitle(response.getMessage());
					}
				}
			});

		}
	}

	

	@Override
	public void onStart() {
		super.onStart();
		// Paired with removeHandler in onStop, so the handler is registered only while the
		// fragment is started.
		AppEventHandler.getInstance().setHandler(handler);
	}

	@Override
	public void onStop() {
		super.onStop();
		AppEventHandler.getInstance().removeHandler(handler);
	}

	/**
	 * 顶部做法类别选择视图适配器
	 * 
	 */
	private static class TopSelectAdapter extends BaseAdapter {
		/**
		 * Copies types from CookWayTypeCache into its own list on construction and on each
		 * refresh. counts holds each type's cook way total, and selectedCounts holds the number of
		 * marked cook ways per type; both are indexed like types.
		 */
		private LayoutInflater inflater;
		private List<CookWayTypeBean> types;
		private int[] counts;
		/**
		 * Kept across refreshes while it is still in range; otherwise loadTypes resets it to 0.
		 */
		private int selectedIndex = 0;
		private List<Integer> selectedCounts;

		public TopSelectAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			types = new ArrayList<CookWayTypeBean>();
			selectedCounts = new ArrayList<Integer>();

			loadTypes();
		}

		private void loadTypes() {
			types.clear();

			types.addAll(CookWayTypeCache.getCookWayTypes());
			this.counts = new int[types.size()];
			LogUtils.logDebug("init list:" + types.size() + ",capacity:"
					+ counts.length);
			// For example, index 4 with only 3 types left falls back to 0. With no types it is
			// also 0, and getSelectedCount would then fail on the empty list, so callers check
			// getCount first.
			if (selectedIndex >= counts.length) {
				selectedIndex = 0;
			}
			// Every reload resets each type's selection count to zero.
			selectedCounts.clear();
			for (int i = 0; i < counts.length; ++i) {
				CookWayTypeBean type = getType(i);
				counts[i] = CookWayCache.getCookWaysByTypeId(type.id).size();
				selectedCounts.add(Integer.valueOf(0));
			}
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public void setSelectedIndex(int index) {
			// Out-of-range indexes are ignored, which leaves the previous selection in place.
			if (index >= 0 && index < getCount()) {
				selectedIndex = index;
				notifyDataSetChanged();
			}
		}

		public void refresh() {
			loadTypes();
			notifyDataSetChanged();
		}

		public int getSelectedCount() {
			return selectedCounts.get(selectedIndex).intValue();
		}

		public void setSelectedCount(int count) {
			selectedCounts.set(selectedIndex, count);
		}

		public void increaseSelectedCount() {
			// Counts have no bounds. Callers keep them in step by calling increase only when
			// marking and decrease only when unmarking an item.
			Integer count = selectedCounts.get(selectedIndex) + 1;
			selectedCounts.set(selectedIndex, count);
		}

		public void decreaseSelectedCount() {
			Integer count = selectedCounts.get(selectedIndex) - 1;
			selectedCounts.set(selectedIndex, count);
		}

		private int getTypeCount(int position) {
			return counts[position];
		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return getType(position);
		}

		public CookWayTypeBean getType(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_top_select_item, parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.selectedView = convertView.findViewById(R.id.v_selected);
				convertView.setTag(holder);
				AutoLayoutUtils.autoSize(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// init view
			CookWayTypeBean type = getType(position);
			// The label is the name plus the cook way total from the last load. For example, a
			// type with 3 cook ways reads name(3).
			holder.nameView.setText(type.name + "(" + getTypeCount(position)
					+ ")");
			// Views are reused, so both branches must set the colour and the visibility.
			if (selectedIndex == position) {
				holder.nameView.setTextColor(ResourceUtils.getColor(R.color.vivid_yellow));
				holder.selectedView.setBackgroundColor(ResourceUtils.getColor(R.color.vivid_yellow));
				holder.selectedView.setVisibility(View.VISIBLE);
			} else {
				holder.nameView.setTextColor(Color.WHITE);
				holder.selectedView.setBackgroundColor(Color.WHITE);
				holder.selectedView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		private static class ViewHolder {
			TextView nameView;
			View selectedView;
		}
	}

	/**
	 * 详情数据适配器
	 */
	private static class DetailAdapter extends BaseAdapter {
		/**
		 * Holds the cook ways of one type, rebuilt from CookWayCache on each filterByType.
		 * editMode only changes how rows are drawn.
		 */
		private LayoutInflater inflater;
		private List<CookWayBean> items;
		private boolean editMode = false;
		private int typeId;
		

		public DetailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			items = new ArrayList<CookWayBean>();
		}

		public boolean isEditMode() {
			return editMode;
		}

		public void setEditMode(boolean editMode) {
			// Redraws only when the mode actually changes.
			if (this.editMode != editMode) {
				this.editMode = editMode;
				notifyDataSetChanged();
			}
		}

		/**
		 * 按类别过滤做法
		 * 
		 * @param typeId
		 *            做法类别 id
		 */
		public void filterByType(int typeId) {
			items.clear();
			this.typeId = typeId;
			for (CookWayBean cookway : CookWayCache.getCookWays()) {
				// The Integer result is unboxed against the int field, so values are compared, not
				// references.
				if (Integer.valueOf(cookway.type_id) == this.typeId) {
					items.add(cookway);
				}
			}
			notifyDataSetChanged();
		}

		public void removeItems(Collection<CookWayBean> list) {
			// removeAll matches entries with equals.
			items.removeAll(list);
			notifyDataSetChanged();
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.basic_data_dish_cookway_item, parent, false);
				holder = new ViewHolder();
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.iv_select);
				holder.indexView = (TextView) convertView
						.findViewById(R.id.index_tv);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.prive_tv);
				holder.addView = (TextView) convertView
						.findViewById(R.id.israise_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// init item view
			final CookWayBean cookway = (CookWayBean) getItem(position);

			// Row numbers start at 1 and are positions within the current filter, so they change
			// after filtering or deleting.
			holder.indexView.setText(String.valueOf(position + 1));
			if (editMode) {
				holder.selectIcon.setVisibility(View.VISIBLE);
				if (cookway.operate_type == BasicDataBean.DELETE) {
					holder.selectIcon
							.setImageResource(R.drawable.ic_delete_select);
				} else {
					holder.selectIcon
							.setImageResource(R.drawable.ic_delete_unselect);
				}
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
				// in both modes.
				holder.selectIcon.setVisibility(View.INVISIBLE);
			}
			holder.nameView.setText(cookway.name);

			holder.priceView.setText(MoneyFormatter.format(cookway.add_price));
			if (cookway.getAddForNum()) {
				holder.addView.setText(R.string.yes);
			} else {
				holder.addView.setText(R.string.no);
			}

			return convertView;
		}

		public static class ViewHolder {
			ImageView selectIcon;
			TextView indexView;
			TextView nameView;
			TextView priceView;
			TextView addView;
			
		}
	}

}
