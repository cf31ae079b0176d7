/*
 * Runs as a right-bottom dialog that binds kitchen, production and label print schemes to a
 * category chosen by its position in CategoryCache, storing the category id as the dish id of one
 * shared DishPrintBean. Radio groups switch each print type between none and enabled, and
 * refreshViews redraws every row from that bean. The scheme text views open one shared popup whose
 * adapter and row listener are swapped per slot. Save and continue both validate with checkValid,
 * send BatchAddDishPrintRequest and store any returned list in the database and DishPrintCache.
 * Save then closes, while continue resets the bean for the next category.
 */
package com.dortevel.menu.ui.data.print.association;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.print.DishPrintCache;
import com.dortevel.menu.model.cloud.PostTask.OnPostListener;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.print.association.BatchAddDishPrintRequest;
import com.dortevel.menu.model.cloud.basic.print.association.BatchAddDishPrintResponse;
import com.dortevel.menu.ui.RightBottomDialog;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * 右侧 批量绑定打印方案
 */
public class BatchAddDishPrintSchemeActivity extends RightBottomDialog implements
		OnCheckedChangeListener {

	/**
	 * 未启用
	 */
	private static final int TYPE_NONE = 0;

	/**
	 * 启用
	 */
	private static final int TYPE_ENABLED = 1;

	/**
	 * Request code for SelectCategoryActivity; onActivityResult handles only this code, and only
	 * when the result is RESULT_OK.
	 */
	private static final int REQUEST_SELECT_CATEGORY = 0x6a;
	/**
	 * 当前类别
	 */
	private TextView categoryView;
	/**
	 * 厨打选择框组
	 */
	private RadioGroup kitchenTypeGroup;
	/**
	 * 生产选择框组
	 */
	private RadioGroup productionTypeGroup;
	/**
	 * 标签选择框组
	 */
	private RadioGroup labelTypeGroup;
	/**
	 * 标签打印方案
	 */
	private TextView labelSchemeView;
	/**
	 * 下拉列表层
	 */
	private PopupWindow popupWindow;
	
	/**
	 * 下拉列表
	 */
	private ListView popupList;
	/**
	 * 所有厨打方案,用于列表显示
	 */
	private ArrayList<PrintSchemeBean> kitchenSchemes;
	/**
	 * 所有生产方案
	 */
	private ArrayList<PrintSchemeBean> productionSchemes;
	/**
	 * 标签打印方案
	 */
	private ArrayList<PrintSchemeBean> labelSchemes;
	
	/**
	 * One adapter per scheme list: the kitchen adapter is shared by all three kitchen slots and
	 * the production adapter by both production slots, so showPopup sets the slot's listener each
	 * time before showing.
	 */
	private PrintSchemeAdapter kitchenAdapter;
	private PrintSchemeAdapter productionAdapter;
	private PrintSchemeAdapter labelAdapter;
	
	/**
	 * 厨打方案
	 */
	private TextView[] kitchenSchemeViews = new TextView[3];
	/**
	 * 方案按钮
	 */
	private int[] kitchenSchemeViewIds = new int[] {R.id.cd_one, R.id.cd_two,  R.id.cd_three};
	/**
	 * 方案选择事件
	 */
	private OnItemClickListener[] kitchenClickListeners = new OnItemClickListener[3];
	/**
	 * 生产方案
	 */
	private TextView[] productionSchemeViews = new TextView[2];
	/**
	 * 方案按钮
	 */
	private int[] productionSchemeViewIds = new int[] { R.id.cp_one, R.id.cp_two };
	/**
	 * 方案选择事件
	 */
	private OnItemClickListener[] productionClickListeners = new OnItemClickListener[2];
	/**
	 * 当前类别的position
	 */
	private int categoryPosition = -1;
	/**
	 * 要添加绑定关系的菜品
	 */
	private DishPrintBean dishPrint = new DishPrintBean();
	
	/**
	 * Set only after a successful save-and-continue, so closeWindows reports RESULT_OK when at
	 * least one category was saved, even if the current one was not.
	 */
	private boolean changed = false;
	
	/**
	 * 标签被选择时
	 */
	OnItemClickListener labelClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes labelSchemes directly; index 0 is the null entry added in onCreate
			// and shown as the nothing string, so picking it clears both the label scheme id and
			// its text.
			PrintSchemeBean scheme = labelSchemes.get(position);
			if (scheme == null) {
				dishPrint.label_scheme_1 = "";
				labelSchemeView.setText("");
			} else {
				dishPrint.label_scheme_1 = scheme.id;
				labelSchemeView.setText(scheme.name);
			}
			popupWindow.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_dish_print_batch_add_scheme_fragment);
		setFinishOnTouchOutside(false);
		// Views are found before the enable helpers, listeners and refreshViews run, since those
		// use these fields directly.
		categoryView = (TextView) findViewById(R.id.select_category);
		kitchenTypeGroup = (RadioGroup) findViewById(R.id.cd_type);
		for (int i = 0; i < 3; i++) {
			kitchenSchemeViews[i] = (TextView) findViewById(kitchenSchemeViewIds[i]);
		}
		productionTypeGroup = (RadioGroup) findViewById(R.id.cp_type);
		for (int i = 0; i < 2; i++) {
			productionSchemeViews[i] = (TextView) findViewById(productionSchemeViewIds[i]);
		}
		labelTypeGroup = (RadioGroup) findViewById(R.id.label_print_type);
		labelSchemeView = (TextView) findViewById(R.id.label);
		// 选中事件监听器
		kitchenTypeGroup.setOnCheckedChangeListener(this);
		productionTypeGroup.setOnCheckedChangeListener(this);
		labelTypeGroup.setOnCheckedChangeListener(this);
		// The caller passes the category position; a missing extra falls back to 0, and
		// assertNotNull stops creation with an assertion error if the cache has no category there.
		categoryPosition = getIntent().getIntExtra("position", 0);
		CategoryBean category = CategoryCache.getCategory(categoryPosition);
		Assert.assertNotNull(category);
		categoryView.setText(category.first_name);
		// The category id is stored as the dish id, and all three print types start as TYPE_NONE.
		bindDish(category.id);
		// 初始化方案列表
		kitchenSchemes = PrintSchemeDBUtils.queryAllKitchen();
		// A null head entry gives each list a none choice at position 0; the popup listeners and
		// getView treat null as clearing the slot, so list positions are one ahead of the database
		// rows.
		kitchenSchemes.add(0, null);
		productionSchemes= PrintSchemeDBUtils.queryAllProduce();
		productionSchemes.add(0, null);
		labelSchemes= PrintSchemeDBUtils.queryAllLabel();
		labelSchemes.add(0, null);
		kitchenAdapter = new PrintSchemeAdapter(kitchenSchemes);
		productionAdapter = new PrintSchemeAdapter(productionSchemes);
		labelAdapter = new PrintSchemeAdapter(labelSchemes);
		// All scheme views start disabled to match the TYPE_NONE types set by bindDish.
		setKitchenEnabled(false);
		setProductionEnabled(false);
		setLabelEnabled(false);
		// initPopup runs here before any click can reach onClick, since showPopup and every
		// listener use popupWindow and popupList.
		initPopup();
		createKitchenListeners();
		createProductionListeners();
	}

	private void bindDish(String dish_id) {
		// Only the id and the three types are reset; scheme ids already in dishPrint are kept, and
		// refreshViews just blanks their text while the type is none.
		dishPrint.dish_id = dish_id;
		dishPrint.cd_print_type = TYPE_NONE;
		dishPrint.cp_print_type = TYPE_NONE;
		dishPrint.label_print_type = TYPE_NONE;
	}

	/**
	 * 启用和禁用所有的厨打方案
	 */
	private void setKitchenEnabled(boolean enabled) {
		for (int i = 0; i < 3; i++) {
			kitchenSchemeViews[i].setEnabled(enabled);
		}
	}

	private void setProductionEnabled(boolean enabled) {
		for (int i = 0; i < 2; i++) {
			productionSchemeViews[i].setEnabled(enabled);
		}
	}
	
	private void setLabelEnabled(boolean enabled) {
		labelSchemeView.setEnabled(enabled);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch updates one type in dishPrint, then refreshViews redraws all rows;
		// refreshViews calls check on the same group, which RadioGroup ignores when that id is
		// already checked, so this does not recurse.
		switch (group.getId()) {
		case R.id.cd_type: // 厨打类型更改
			if (checkedId == R.id.cd_type_one) { // 启用厨打
				dishPrint.cd_print_type = TYPE_ENABLED;
			} else if (checkedId == R.id.cd_type_zero) { // 不启用厨打
				dishPrint.cd_print_type = TYPE_NONE;
			}
			refreshViews();
			break;
		case R.id.cp_type: // 生产类型更改
			if (checkedId == R.id.cp_type_one) { // 启用生产
				dishPrint.cp_print_type = TYPE_ENABLED;
			} else if (checkedId == R.id.cp_type_zero) { // 不启用生产
				dishPrint.cp_print_type = TYPE_NONE;
			}
			refreshViews();
			break;
		case R.id.label_print_type://标签打印类型更改
			if (checkedId == R.id.label_type_one) {//启用标签打印方案
				dishPrint.label_print_type = TYPE_ENABLED;
			} else if (checkedId == R.id.label_type_zero) {//禁用标签打印方案
				dishPrint.label_print_type = TYPE_NONE;
			}
			refreshViews();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 关闭并退出
	 */
	public void closeWindows(View view) {
		// changed is set only by save-and-continue, so a close after no saves finishes with the
		// default result.
		if (changed) {
			setResult(RESULT_OK);
			finish();
		} else {
			finish();
		}
	}
	
	/**
	 * 选择菜品大类
	 *
	 * @param view 不使用,根据Android低层规范,该参数应始终传递进来
	 */
	public void selectCategory(View view) {
		// The chosen position comes back in onActivityResult under the extra name position.
		Intent intent = new Intent(this, SelectCategoryActivity.class);
		startActivityForResult(intent, REQUEST_SELECT_CATEGORY);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cd_one://厨打方案一
			// Every scheme button toggles: a click while the popup is open only dismisses it, so
			// opening another slot's list takes a second click.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(kitchenSchemeViews[0], kitchenClickListeners[0], kitchenAdapter);
			}
			break;
		case R.id.cd_two://厨打方案二
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(kitchenSchemeViews[1], kitchenClickListeners[1], kitchenAdapter);
			}
			break;
		case R.id.cd_three://厨打方案三
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(kitchenSchemeViews[2], kitchenClickListeners[2], kitchenAdapter);
			}
			break;
		case R.id.cp_one://生产方案一
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(productionSchemeViews[0], productionClickListeners[0], productionAdapter);
			}
			break;
		case R.id.cp_two://生产方案二
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(productionSchemeViews[1], productionClickListeners[1], productionAdapter);
			}
			break;
		case R.id.label:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(labelSchemeView, labelClickListener, labelAdapter);
			}
			break;
		case R.id.save: // 保存设置
			// checkValid shows its own toast and returns false when a required choice is missing,
			// so nothing is sent.
			if (checkValid(dishPrint)) {
				showMessageResource(R.string.sending_request);
				BatchAddDishPrintRequest.execute(dishPrint, new OnPostListener() {
					@Override
					public void onFail(ResponseError error) {
						hideMessageWithText(ResourceUtils.getString(R.string.failed_to_link_print_scheme) + error.getMessage());
					}
					@Override
					public void onSuccess(Response response) {
						// The cast requires the request to deliver a BatchAddDishPrintResponse;
						// any other type throws ClassCastException.
						BatchAddDishPrintResponse add_respones = (BatchAddDishPrintResponse) response;
						// A response reporting failure keeps the dialog open and appends its
						// errorMsg to the failure string.
						if (add_respones.isSuccess()) {
							ArrayList<DishPrintBean> response_print_list = add_respones.list;
							// A list in the response is written to the database and then to
							// DishPrintCache before the dialog closes.
							if (response_print_list != null) {
								DishPrintDBUtils.insertOrUpdate(dbHelper,
										response_print_list);
								DishPrintCache.addAll(response_print_list);
							}
							dismissMessage();
							// RESULT_OK tells the opener that bindings were stored.
							setResult(RESULT_OK);
							finish();
						} else {
							hideMessageWithText(ResourceUtils.getString(R.string.failed_to_link_print_scheme) + add_respones.errorMsg);
						}
					}
				});
			}
			break;
		case R.id.continue_next://保存并继续下一个
			if (checkValid(dishPrint)) {
				//大类已为最后一个,不允许继续添加
				if (categoryPosition >= CategoryCache.getCategories().size() - 1) {
					ToastUtils.showShortToast(getString(R.string.dish_print_add_not_next));
					return;
				}
				showMessageResource(R.string.sending_request);
				// The same dishPrint object is sent here and, after success, reused for the next
				// category.
				BatchAddDishPrintRequest.execute(dishPrint,
						new OnPostListener() {
					@Override
					public void onFail(ResponseError error) {
						hideMessageWithText(ResourceUtils.getString(R.string.failed_to_link_print_scheme) + error.getMessage());
					}
					@Override
					public void onSuccess(Response response) {
						BatchAddDishPrintResponse add_respones = (BatchAddDishPrintResponse) response;
						if (add_respones.isSuccess()) {
							ArrayList<DishPrintBean> response_print_list = add_respones.list;
							if (response_print_list != null) {
								DishPrintDBUtils.insertOrUpdate(
										dbHelper, response_print_list);
								DishPrintCache
										.addAll(response_print_list);
							}
							// 跳入下一个
							categoryPosition ++;
							// The last-category check made before sending keeps this index within
							// the cache.
							CategoryBean category = CategoryCache.getCategory(categoryPosition);
							dishPrint.dish_id = category.id;
							categoryView.setText(category.first_name);
							// 重置方案
							dishPrint.cd_print_type = TYPE_NONE;
							// Slot ids are cleared as well as types, unlike bindDish, so nothing
							// from the saved category carries over to the next one.
							for (int i = 0; i < 3; i++) {
								dishPrint.setKitchenScheme(i, "");
							}
							dishPrint.cp_print_type = TYPE_NONE;
							for (int i = 0; i < 2; i++) {
								dishPrint.setProductionScheme(i, "");
							}
							dishPrint.label_print_type = TYPE_NONE;
							dishPrint.label_scheme_1 = "";
							// 刷新界面
							refreshViews();
							dismissMessage();
							// The dialog stays open for the next category, and changed makes a
							// later close return RESULT_OK.
							changed = true;
						}else{
							hideMessageWithText(ResourceUtils.getString(R.string.failed_to_link_print_scheme) + add_respones.errorMsg);
						}
					}
				});
			}
			break;
		default :
			break;
		}
	}
	
	private void showPopup(View view,
			OnItemClickListener listener, PrintSchemeAdapter adapter) {
		// The listener is set before the adapter is attached, so rows built for this popup call
		// back into the slot that opened it.
		adapter.setItemClickListener(listener);
		popupList.setAdapter(adapter);
		// Drops the list 1dp below the anchor view with no horizontal offset.
		popupWindow.showAsDropDown(
				view, 0, DensityUtils.dp2px(getContext(), 1));
	}

	/**
	 * 创建方案选择监听器
	 */
	private void createKitchenListeners() {
		for (int i = 0; i < 3; i++) {
			final int index = i;
			// Each listener captures its own index, so the shared kitchen list writes to slot 0, 1
			// or 2 through setKitchenScheme and updates the matching text view.
			kitchenClickListeners[i] = new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PrintSchemeBean scheme = kitchenSchemes.get(position);
					if (scheme == null) {
						dishPrint.setKitchenScheme(index, "");
						kitchenSchemeViews[index].setText("");
					} else {
						dishPrint.setKitchenScheme(index, scheme.id);
						kitchenSchemeViews[index].setText(scheme.name);
					}
					popupWindow.dismiss();
				}
			};
		}
	}

	/**
	 * 创建方案选择监听器
	 */
	private void createProductionListeners() {
		for (int i = 0; i < 2; i++) {
			final int index = i;
			// Same scheme as the kitchen listeners, with index 0 or 1 for the two production
			// slots.
			productionClickListeners[i] = new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					PrintSchemeBean scheme = productionSchemes.get(position);
					if (scheme == null) {
						dishPrint.setProductionScheme(index, "");
						productionSchemeViews[index].setText("");
					} else {
						dishPrint.setProductionScheme(index, scheme.id);
						productionSchemeViews[index].setText(scheme.name);
					}
					popupWindow.dismiss();
				}
			};
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selection leaves the current category and bean untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_CATEGORY:
				// A missing extra falls back to position 0; bindDish then moves dishPrint to the
				// chosen category and resets its types to none before the views are redrawn.
				categoryPosition = data.getIntExtra("position", 0);
				CategoryBean category = CategoryCache.getCategory(categoryPosition);
				bindDish(category.id);
				categoryView.setText(category.first_name);
				refreshViews();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 验证菜品打印关联是否有效,无效时弹出错误提示
	 *
	 * @param print
	 *            菜品打印关联
	 * @return true 有效数据
	 */
	private boolean checkValid(DishPrintBean print) {
		// Checks run in a fixed order and only the first failure is toasted: kitchen type, kitchen
		// slots, production type, production slots, label type, label scheme. For example, kitchen
		// enabled with all three slots empty shows hint two even if production is also incomplete.
		// An enabled type needs at least one non-empty slot; a type of none passes whatever ids
		// remain.
		if (print.cd_print_type < 0) {// 未选择厨打方式
			ToastUtils.showShortToast(
					getString(R.string.bind_print_scheme_error_hint_one));
		} else if (print.cd_print_type == TYPE_ENABLED
				&& TextUtils.isEmpty(print.cd_scheme_1)
				&& TextUtils.isEmpty(print.cd_scheme_2)
				&& TextUtils.isEmpty(print.cd_scheme_3)) {
			ToastUtils.showShortToast(
					getString(R.string.bind_print_scheme_error_hint_two));
		} else if (print.cp_print_type < 0) {
			ToastUtils.showShortToast(
					getString(R.string.bind_print_scheme_error_hint_three));
		} else if (print.cp_print_type == TYPE_ENABLED
				&& TextUtils.isEmpty(print.cp_scheme_1)
				&& TextUtils.isEmpty(print.cp_scheme_2)) {
			ToastUtils.showShortToast(
					getString(R.string.bind_print_scheme_error_hint_four));
		} else if (print.label_print_type < 0) {
			ToastUtils.showShortToast("请选择标签打印方式！");
		} else if (print.label_print_type == TYPE_ENABLED
				 && TextUtils.isEmpty(print.label_scheme_1)) {
			ToastUtils.showShortToast("请选择标签打印方案！");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 刷新所有视图
	 */
	private void refreshViews() {
		// Each enabled slot id is looked up again in the database; an id with no row or no name is
		// cleared from dishPrint as well as from the view, so it is not submitted after this
		// redraw.
		if (dishPrint.cd_print_type == TYPE_ENABLED) {
			kitchenTypeGroup.check(R.id.cd_type_one);
			for (int i = 0; i < 3; i++) {
				String scheme_id = dishPrint.getKitchenScheme(i);
				if (!TextUtils.isEmpty(scheme_id)) {
					PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(scheme_id);
					if (scheme != null && !TextUtils.isEmpty(scheme.name)) {
						kitchenSchemeViews[i].setText(scheme.name);
					} else {
						kitchenSchemeViews[i].setText("");
						dishPrint.setKitchenScheme(i, "");
					}
				} else {
					kitchenSchemeViews[i].setText("");
				}
			}
			setKitchenEnabled(true);
		} else {
			// With the type off, texts are blanked and views disabled, but the ids stay in
			// dishPrint.
			kitchenTypeGroup.check(R.id.cd_type_zero);
			for (int i = 0; i < 3; i++) {
				kitchenSchemeViews[i].setText("");
			}
			setKitchenEnabled(false);
		}
		if (dishPrint.cp_print_type == TYPE_ENABLED) {
			productionTypeGroup.check(R.id.cp_type_one);
			for (int i = 0; i < 2; i++) {
				String scheme_id = dishPrint.getProductionScheme(i);
				if (!TextUtils.isEmpty(scheme_id)) {
					PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(scheme_id);
					if (scheme != null && !TextUtils.isEmpty(scheme.name)) {
						productionSchemeViews[i].setText(scheme.name);
					} else {
						productionSchemeViews[i].setText("");
						dishPrint.setProductionScheme(i, "");
					}
				} else {
					productionSchemeViews[i].setText("");
				}
			}
			setProductionEnabled(true);
		} else {
			productionTypeGroup.check(R.id.cp_type_zero);
			for (int i = 0; i < 2; i++) {
				productionSchemeViews[i].setText("");
			}
			setProductionEnabled(false);
		}
		// The label row follows the same rule with its single scheme id.
		if (dishPrint.label_print_type == TYPE_ENABLED) {
			labelTypeGroup.check(R.id.label_type_one);
			//标签打印方案
			if (!TextUtils.isEmpty(dishPrint.label_scheme_1)) {
				PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(dishPrint.label_scheme_1);
				if (scheme != null && !TextUtils.isEmpty(scheme.name)) {
					labelSchemeView.setText(scheme.name);
				} else {
					labelSchemeView.setText("");
					dishPrint.label_scheme_1 = "";
				}
			}else{
				labelSchemeView.setText("");
			}
			setLabelEnabled(true);
		}else{
			labelTypeGroup.check(R.id.label_type_zero);
			labelSchemeView.setText("");
			setLabelEnabled(false);
		}
	}
	
	/**
	 * 方案适配器
	 */
	class PrintSchemeAdapter extends BaseAdapter{
		/**
		 * Holds the list passed in, including its null head entry, which getCount counts.
		 */
		private ArrayList<PrintSchemeBean> schemes;
		private OnItemClickListener itemClickListener;
		LayoutInflater inflater = LayoutInflater
				.from(BatchAddDishPrintSchemeActivity.this.getContext());
		
		public PrintSchemeAdapter(ArrayList<PrintSchemeBean> schemes) {
			this.schemes = schemes;
		}
		
		public void setItemClickListener(OnItemClickListener listener) {
			this.itemClickListener = listener;
		}

		class ViewHolder {
			TextView nameView;
		}

		@Override
		public int getCount() {
			return schemes.size();
		}

		@Override
		public Object getItem(int position) {
			return schemes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused through the ViewHolder tag, so autoSize scales
			// only newly inflated rows.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.basic_setting_down_select_list_item, parent,
						false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
				AutoLayoutUtils.autoSize(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PrintSchemeBean scheme = schemes.get(position);
			holder.nameView.setText(
					scheme == null ?
					ResourceUtils.getString(R.string.nothing) :
					scheme.name);
			// Clicks are wired on each row view instead of ListView's item listener; the listener
			// is set again on every bind, so a recycled row reports its current position.
			if (itemClickListener != null) {
				convertView.setOnClickListener(
						view -> onItemClicked(position, view));
			}
			return convertView;
		}
		
		final void onItemClicked(int position, View v) {
			// Passes null as the parent and the position as the id; the listeners in this class
			// read only the position.
			itemClickListener.onItemClick(null, v, position, position);
		}
	}
	
	/**
	 * 初始化下拉列表
	 */
	private void initPopup() {
		// Builds the popup once; later calls keep the existing window and list.
		if(popupWindow == null){
			popupList = new ListView(this);
			popupList.setBackgroundResource(R.drawable.bg_pop_list_gray);
			popupList.setDivider(
					new ColorDrawable(
					ResourceUtils.getColor(R.color.gray_350)));
			popupList.setDividerHeight(DensityUtils.dp2px(this, 1));
			popupList.setPadding(
					DensityUtils.dp2px(this, 1),
					DensityUtils.dp2px(this, 5),
					DensityUtils.dp2px(this, 1),
					DensityUtils.dp2px(this, 5));
			// Fixed 262dp width, with height wrapping the list.
			popupWindow = new PopupWindow(
					popupList,
					DensityUtils.dp2px(this, 262),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.update();
		}
	}

}
