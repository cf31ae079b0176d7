/*
 * Lets the user pick cook ways, grouped by type, and link them either to the one dish passed in
 * the intent or to every dish of a chosen category. Tapping a type filters the cook-way list.
 * Ticking a box records the cook way both in the id-keyed map and in the ordered list that feeds
 * the grid of chosen items, and that grid's delete buttons undo both entries. Save sends the map
 * to the server, and only a successful response writes the selection into the dish cache and
 * database, posts an event and closes the dialog.
 */
package com.dortevel.menu.ui.data.dish.link;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.cookway.link.LinkBatchCookWayRequest;
import com.dortevel.menu.model.cloud.basic.cookway.link.LinkBatchCookWayResponse;
import com.dortevel.menu.model.cloud.basic.cookway.link.ModLinkCookWayRequest;
import com.dortevel.menu.model.cloud.basic.cookway.link.ModLinkCookWayResponse;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.RightDialog;
import com.dortevel.menu.ui.data.dish.SelectCategoryDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联菜品做法
 */
public class SetLinkDialog extends RightDialog {

	/**
	 * Request code that onActivityResult checks to recognise the result of the category picker.
	 */
	private static final int REQUEST_SELECT_CATEGORY = 0x2001;
	private TextView nameTv;
	private TextView categoryTv;

	/**
	 * Null when no "bean" extra was given, which puts the dialog in category (batch) mode.
	 */
	private DishBean dish; // 单品关联

	private boolean isBatch; // true: 是否是批量关联
	private int categoryId = -1; // 分类关联, -1 表示未选择

	private TypeAdapter typeAdapter;
	private CookWayAdapter cookWayAdapter;
	private SelectedCookWayAdapter selectedAdapter;

	/**
	 * Keyed by cook-way id, so ticking the same cook way again keeps one entry. This map is what
	 * gets sent on save, and it decides each checkbox's state.
	 */
	private HashMap<String, CookWayBean> selectedIds = new HashMap<String, CookWayBean>();
	/**
	 * Holds the same selection as selectedIds, but as a list in tick order so the grid adapter can
	 * index it, and both must be changed together. In single-dish mode this is the dish's own
	 * cookways list, so ticks edit that list directly.
	 */
	private List<CookWayBean> selectedCookWays;

	/**
	 * Builds the intent for single-dish mode, with the dish carried as a Serializable extra under
	 * the key onCreate reads.
	 */
	public static Intent createIntent(DishBean dish) {
		Intent intent = new Intent(ZimeApp.getInstance(), SetLinkDialog.class);
		intent.putExtra("bean", dish);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_data_dish_link_multi);

		// A null dish selects category mode in initViews, and any other value selects single-dish
		// mode.
		dish = (DishBean) getIntent().getSerializableExtra("bean");
		initViews();
	}

	private void initViews() {
		DialogTitleBar titleBar = (DialogTitleBar) findViewById(R.id.link_multi_titleBar);
		titleBar.setOnCloseListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		categoryTv = (TextView) findViewById(R.id.link_multi_category_tv);

		nameTv = (TextView) findViewById(R.id.link_name_tv);

		ListView typeListView = (ListView) findViewById(R.id.link_multi_type_lv);
		ListView cookWayListView = (ListView) findViewById(R.id.link_multi_cookway_lv);
		GridView selectedGridView = (GridView) findViewById(R.id.link_multi_selected_gv);

		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The highlight moves first, then the new type id drives the filter, which does
				// nothing if the id has not changed.
				typeAdapter.setSelected(position);
				String typeId = typeAdapter.getSelectedTypeId();
				// 过滤分类
				cookWayAdapter.filterByType(typeId);
			}
		});

		// In category mode the category row becomes a picker and the selection starts empty.
		// categoryId stays -1 until a category comes back, and that blocks saving.
		if (dish == null) { // 分类关联
			isBatch = true;
			titleBar.setTitle(R.string.dish_print_batch_add);
			nameTv.setText(R.string.dish_category);
			categoryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.dlg_ic_arrow_right, 0);
			categoryTv.setText(R.string.dish_category_select);
			categoryTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = SelectCategoryDialog.createIntent(116, 0);
					// The picked category returns through onActivityResult under
					// REQUEST_SELECT_CATEGORY.
					startActivityForResult(intent, REQUEST_SELECT_CATEGORY);
				}
			});
			selectedCookWays = new ArrayList<CookWayBean>();
		} else { // 单品关联
			isBatch = false;
			titleBar.setTitle(R.string.cookway_link);
			// Integer.valueOf throws NumberFormatException if type_id is not a decimal number.
			// Because categoryId is set from the dish's type, the save check passes without the
			// picker.
			categoryId = Integer.valueOf(dish.type_id);
			nameTv.setText(R.string.dish);
			categoryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			categoryTv.setText(dish.name);

			// Existing links are loaded into the map so their checkboxes start ticked, while a
			// dish with null cookways starts with an empty selection.
			if (dish.cookways == null) {
				selectedCookWays = new ArrayList<CookWayBean>();
			} else {
				selectedCookWays = dish.cookways;
				for (CookWayBean cookWayBean : selectedCookWays) {
					selectedIds.put(cookWayBean.id, cookWayBean);
				}
			}
		}

		// The type adapter starts at position 0, so the cook-way list first shows the first cached
		// type. With no cached types the id is null, which equals the adapter's initial null
		// typeId, so no filtering runs and the list stays empty.
		typeAdapter = new TypeAdapter(SetLinkDialog.this);
		String typeId = typeAdapter.getSelectedTypeId();
		typeListView.setAdapter(typeAdapter);

		cookWayAdapter = new CookWayAdapter(SetLinkDialog.this, typeId);
		cookWayListView.setAdapter(cookWayAdapter);

		selectedAdapter = new SelectedCookWayAdapter(SetLinkDialog.this);
		selectedGridView.setAdapter(selectedAdapter);
		
		Button button = (Button) findViewById(R.id.btn_bottom_right);
		button.setText(R.string.save);
		button.setOnClickListener(new SaveClickListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code leaves the current category unchanged.
		if (requestCode == REQUEST_SELECT_CATEGORY && resultCode == RESULT_OK) {
			CategoryBean category = (CategoryBean) data
					.getSerializableExtra("Category");
			categoryTv.setText(category.first_name);
			// Throws NumberFormatException if the category id is not a decimal number.
			categoryId = Integer.valueOf(category.id);
		}
	}

	/**
	 * 分类关联
	 */
	private void saveBatch() {
		// The progress message stays up until one of the callbacks dismisses or replaces it.
		showMessageResource(R.string.net_in_commit);

		LinkBatchCookWayRequest request = new LinkBatchCookWayRequest();
		// The whole id map goes to the server. Local state changes only on a reported success, so
		// a failure leaves cache and database untouched and keeps the dialog open with the error
		// text.
		request.setCategoryId(categoryId).setIDs(selectedIds)
				.execute(new PostTask.OnPostListener() {

					@Override
					public void onSuccess(Response response) {
						LinkBatchCookWayResponse r = (LinkBatchCookWayResponse) response;
						if (r.isSuccess()) {
							dismissMessage();
							ArrayList<DishBean> list = DishCache
									.getDishesByTypeId(String
											.valueOf(categoryId));
							// Built once from the map, and its beans are added into every dish's
							// own list, so all dishes share the same bean objects.
							List<CookWayBean> chacheCooks = collectSelected();
							for (DishBean bean : list) {
								// Every cached dish in the category gets the same selection,
								// replacing its previous cook ways. A dish without a cookways list
								// gets a new one.
								if (bean.cookways == null) {
									bean.cookways = new ArrayList<CookWayBean>();
								}
								bean.cookways.clear();
								bean.cookways.addAll(chacheCooks);
							}
							// 更新数据库
							DishDBUtils.update(dbHelper, list);
							// 通知观察者
							AppEventHandler.getInstance().sendMessage(LinkFragment.MSG_SEARCH,
									categoryId);

							// Closes only on success, so after an error the user can retry with
							// the same selection.
							finish();
						} else {
							hideMessageWithText(r.getMessage());
						}
					}

					@Override
					public void onFail(ResponseError error) {
						hideMessageWithText(error.getMessage());
					}
				});
	}

	/**
	 * 单品关联
	 */
	private void saveModified() {
		showMessageResource(R.string.net_in_mod);

		ModLinkCookWayRequest request = new ModLinkCookWayRequest();
		// Throws NumberFormatException if the dish id is not a decimal number.
		request.setDishId(Integer.valueOf(dish.id)).setIDs(selectedIds)
				.execute(new PostTask.OnPostListener() {

					@Override
					public void onSuccess(Response response) {
						ModLinkCookWayResponse r = (ModLinkCookWayResponse) response;

						if (r.isSuccess()) {
							dismissMessage();
							// A new list built from the map replaces the dish's list, so the
							// stored order follows HashMap iteration rather than tick order.
							dish.cookways = collectSelected();
							// 更新缓存
							DishBean cacheBean = DishCache.getDishById(dish.id);
							// The cached dish gets the very same list object as dish.
							cacheBean.cookways = dish.cookways;
							// 更新数据库
							DishDBUtils.update(dbHelper, dish);
							// 通知观察者
							AppEventHandler.getInstance().sendEmptyMessage(LinkFragment.MSG_REFRESH);
							// Closes only on success, so after an error the selection remains for
							// a retry.
							finish();

						} else {
							hideMessageWithText(r.getMessage());
						}
					}

					@Override
					public void onFail(ResponseError error) {
						hideMessageWithText(error.getMessage());
					}
				});
	}

	/**
	 * Copies the map's values into a new list. Each cook way appears once because the keys are
	 * unique, and the order is the HashMap's iteration order.
	 */
	private List<CookWayBean> collectSelected() {
		List<CookWayBean> list = new ArrayList<CookWayBean>();
		for (Map.Entry<String, CookWayBean> entry : selectedIds.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	/**
	 * Shows cook-way types straight from CookWayTypeCache by index and highlights one row. It is
	 * static because it touches no dialog state.
	 */
	private static class TypeAdapter extends BaseAdapter {

		/**
		 * Starts at 0 so the first type is selected when the dialog opens.
		 */
		private int selectedPosition = 0;
		private LayoutInflater inflater;

		public TypeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setSelected(int position) {
			// Tapping the row that is already selected causes no redraw.
			if (selectedPosition != position) {
				this.selectedPosition = position;
				notifyDataSetChanged();
			}
		}

		public String getSelectedTypeId() {
			// Returns null for a position outside the cache, for example position 0 when no types
			// are cached.
			if (selectedPosition >= 0 && selectedPosition < getCount()) {
				return getType(selectedPosition).id;
			}
			return null;
		}
		
		@Override
		public int getCount() {
			// Read from the cache on every call, so the count always matches the cache's current
			// size.
			return CookWayTypeCache.countCookWayTypes();
		}

		public CookWayTypeBean getType(int index) {
			return CookWayTypeCache.getCookWayType(index);
		}

		@Override
		public Object getItem(int position) {
			return getType(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeHolder typeHolder = null;
			// Inflates and looks up views only for a new row, while recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.basic_data_dish_link_type_item, parent, false);

				typeHolder = new TypeHolder();

				typeHolder.nameTv = (TextView) convertView
						.findViewById(R.id.type_tv);

				convertView.setTag(typeHolder);
			} else {
				typeHolder = (TypeHolder) convertView.getTag();
			}

			CookWayTypeBean type = getType(position);
			typeHolder.nameTv.setText(type.name);
			// Both branches are needed because a recycled row still carries the background of the
			// row it last showed.
			if (selectedPosition == position) {
				convertView.setBackgroundResource(R.color.light_green);
			} else {
				convertView.setBackgroundResource(R.color.white);
			}
			return convertView;
		}

		private static class TypeHolder {
			TextView nameTv;
		}

	}

	/**
	 * Non-static because it reads and changes the dialog's selection fields and refreshes
	 * selectedAdapter.
	 */
	private class CookWayAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * The subset of CookWayCache whose type_id matches typeId, holding the same bean instances
		 * as the cache.
		 */
		private List<CookWayBean> cookWays;
		private String typeId;

		public CookWayAdapter(Context context, String typeId) {
			inflater = LayoutInflater.from(context);
			cookWays = new ArrayList<CookWayBean>();

			filterByType(typeId);
		}

		/**
		 * 通过类型Id来过滤菜品的特殊做法
		 * 
		 * @param typeId
		 */
		public void filterByType(String typeId) {

			// Rebuilds only when the type id changes. TextUtils.equals treats two nulls as equal,
			// so a null id after a null id does nothing.
			if (!TextUtils.equals(this.typeId, typeId)) {
				cookWays.clear();
				List<CookWayBean> oriCookWays = CookWayCache.getCookWays();
				for (CookWayBean cookWay : oriCookWays) {

					if (TextUtils.equals(cookWay.type_id, typeId)) {
						cookWays.add(cookWay);
					}
				}
				this.typeId = typeId;
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return cookWays.size();
		}

		public CookWayBean getCookWay(int index) {
			return cookWays.get(index);
		}

		@Override
		public Object getItem(int position) {
			return getCookWay(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CookWayHolder hodler = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.basic_data_dish_link_cookway_item, parent,
						false);

				hodler = new CookWayHolder();

				hodler.nameTv = (TextView) convertView
						.findViewById(R.id.name_tv);
				hodler.addPriceTv = (TextView) convertView
						.findViewById(R.id.addprice_tv);
				hodler.isForNumTv = (TextView) convertView
						.findViewById(R.id.isfornum_tv);
				hodler.checkBox = (CheckBox) convertView
						.findViewById(R.id.select_tv);

				convertView.setTag(hodler);
			} else {
				hodler = (CookWayHolder) convertView.getTag();
			}

			final CookWayBean cookWay = getCookWay(position);

			hodler.nameTv.setText(cookWay.name);
			// add_price is shown exactly as String.valueOf renders it.
			hodler.addPriceTv.setText(String.valueOf(cookWay.add_price));

			if (cookWay.getAddForNum()) {
				hodler.isForNumTv.setText(R.string.yes);
			} else {
				hodler.isForNumTv.setText(R.string.no);
			}

			// Removing the listener before setChecked stops the state change on a recycled row
			// from firing the previous row's listener and changing the wrong selection.
			hodler.checkBox.setOnCheckedChangeListener(null);

			// The tick is taken from the map by id, not from the view, so recycled rows show the
			// right state.
			if (selectedIds.get(cookWay.id) == null) {
				hodler.checkBox.setChecked(false);
			} else {
				hodler.checkBox.setChecked(true);
			}
			hodler.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Updates the map and the list together, then redraws the grid so it
							// matches.
							if (isChecked) {
								selectedIds.put(cookWay.id, cookWay);
								selectedCookWays.add(cookWay);
							} else {
								selectedIds.remove(cookWay.id);
								selectedCookWays.remove(cookWay);
							}
							selectedAdapter.notifyDataSetChanged();
						}
					});
			return convertView;
		}

		private class CookWayHolder {
			TextView nameTv;
			TextView addPriceTv;
			TextView isForNumTv;
			CheckBox checkBox;
		}
	}

	/**
	 * Grid of chosen cook ways, backed directly by selectedCookWays, so it follows tick order and
	 * changes as soon as that list does.
	 */
	private class SelectedCookWayAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public SelectedCookWayAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return selectedCookWays.size();
		}

		public CookWayBean getCookWay(int index) {
			return selectedCookWays.get(index);
		}

		@Override
		public Object getItem(int position) {
			return getCookWay(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SelectedHolder selectedHolder = null;
			if (convertView == null) {
				convertView = inflater
						.inflate(
								R.layout.basic_data_dish_link_cookway_selected_item,
								parent, false);

				selectedHolder = new SelectedHolder();

				selectedHolder.nameTv = (TextView) convertView
						.findViewById(R.id.tv_cookway);
				selectedHolder.deleteBtn = (ImageView) convertView
						.findViewById(R.id.iv_del);

				convertView.setTag(selectedHolder);
			} else {
				selectedHolder = (SelectedHolder) convertView.getTag();
			}

			final CookWayBean cookWay = getCookWay(position);
			selectedHolder.nameTv.setText(cookWay.name);
			selectedHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the cook way from both collections, then refreshes this grid and the
					// cook-way list so the matching checkbox unticks.
					selectedCookWays.remove(cookWay);
					selectedIds.remove(cookWay.id);
					notifyDataSetChanged();
					cookWayAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class SelectedHolder {
			TextView nameTv;
			ImageView deleteBtn;
		}
	}

	private class SaveClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// -1 means no category has been chosen, which can only happen in batch mode before a
			// pick.
			if (categoryId == -1) {
				showToastResource(R.string.dish_category_select);
			} else {
				// isBatch, set once in initViews, picks between the category request and the
				// single-dish request.
				if (isBatch) {
					saveBatch();
				} else {
					saveModified();
				}
			}
		}

	}
}
