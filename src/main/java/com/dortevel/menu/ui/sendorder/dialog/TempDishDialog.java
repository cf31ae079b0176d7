/*
 * A dialog-styled activity that creates a temporary dish order item, or edits one already held in
 * OrderItemCart. onCreate sizes the window, binds the form and loads units and temporary dishes
 * into adapters. It then builds the single PopupWindow that the category, unit and serve-mode
 * fields all share; the popup's ListView adapter is swapped before each drop-down. When the intent
 * carries isAdd=false, the cart item at the given position prefills the form. On confirm the
 * fields are validated and written into a new or the existing OrderItemBean, new items are
 * appended to the cart, and RESULT_OK is returned.
 */
package com.dortevel.menu.ui.sendorder.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.UnitDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.OrderItemCart;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.sendorder.adapter.StringArrayAdapter;
import com.dortevel.menu.ui.sendorder.adapter.DishAdapter;
import com.dortevel.menu.ui.sendorder.adapter.UnitAdapter;

import java.util.List;

public class TempDishDialog extends BaseActivity {

	/**
	 * Backing list for the unit popup; unitClickListener indexes it with the clicked row position,
	 * so it must stay the list given to unitAdapter.
	 */
	private List<UnitBean> units;
	/**
	 * Only temporary dishes, indexed by dishClickListener with the row position in the same way as
	 * units.
	 */
	private List<DishBean> dishes;

	private TextView categoryView;
	private TextView unitView;
	private TextView serveModeView;

	private EditText dishNameEdit;
	private EditText priceEdit;
	private EditText countEdit;
	private EditText remarkEdit;

	private PopupWindow popupWindow;
	private ListView popupListView;

	private UnitAdapter unitAdapter;
	private DishAdapter dishAdapter;
	private StringArrayAdapter serveModeAdapter;

	/**
	 * Both stay null until picked in a popup or filled from an edited item, and confirm refuses to
	 * save while either is null.
	 */
	private UnitBean selectedUnit;
	private DishBean selectedDish;
	private String[] serveModes;
	/**
	 * -1 means no choice yet; 0 and 1 are row positions in serveModes and the two values
	 * setServeModeText labels.
	 */
	private int serveMode = -1; // 起菜方式

	private boolean isAdd = true;
	/**
	 * Cart index of the item being edited; it is read only when isAdd is false.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wrapping the window to its content and centring it makes the activity look like a
		// dialog.
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);

		setContentView(R.layout.cart_order_temp_dish_dialog);
		// Touches outside no longer finish the activity, so typed input is kept; onTouchEvent uses
		// those touches to close an open popup instead.
		setFinishOnTouchOutside(false);
		initViews();
		initData();
		// Must run during creation, because onClick and the listeners call popupWindow methods
		// without a null check.
		initPopup(); // 初始化弹出框
	}

	private void initViews() {
		categoryView = (TextView) findViewById(R.id.tv_category);
		unitView = (TextView) findViewById(R.id.tv_unit);
		serveModeView = (TextView) findViewById(R.id.tv_serve_mode);

		dishNameEdit = (EditText) findViewById(R.id.et_dishName);
		priceEdit = (EditText) findViewById(R.id.et_dishPrice);
		countEdit = (EditText) findViewById(R.id.et_dishCount);
		remarkEdit = (EditText) findViewById(R.id.et_remark);
	}

	private void initData() {
		units = UnitDBUtils.query(dbHelper);
		unitAdapter = new UnitAdapter(this, units);
		unitAdapter.setItemClickListener(unitClickListener);

		// 只加载临时菜
		dishes = DishDBUtils.queryAllTempDish(dbHelper);
		dishAdapter = new DishAdapter(this, dishes);
		dishAdapter.setItemClickListener(dishClickListener);

		// The array order fixes the stored value: serveModeClickListener saves the row position,
		// so "now" must be 0 and "wait" 1 to match setServeModeText.
		serveModes = new String[] { getString(R.string.serve_mode_now),
				getString(R.string.serve_mode_wait) };
		serveModeAdapter = new StringArrayAdapter(this, serveModes);
		serveModeAdapter.setItemClickListener(serveModeClickListener);

		// 修改时加载数据
		isAdd = getIntent().getBooleanExtra("isAdd", true); // 是否新建
		if (!isAdd) { // 修改临时菜
			// Callers must pass a valid position when editing; the default of -1 is not a cart
			// index.
			position = getIntent().getIntExtra("position", -1);
			// The form edits the cart's own object, and confirm later mutates this same instance
			// in place.
			OrderItemBean orderItem = OrderItemCart.getItems().get(position);
			fillForm(orderItem);
		}
	}

	@SuppressLint("SetTextI18n") private void fillForm(OrderItemBean orderItem) {
		// 设置类别
		selectedDish = DishCache.getDishById(orderItem.dish_id);
		// The category field shows the name of the temporary dish, because that dish serves as the
		// category.
		categoryView.setText(selectedDish.name);
		// 设置菜名
		dishNameEdit.setText(orderItem.name);
		// 设置价格
		priceEdit.setText(orderItem.unit_price + "");
		// 设置数量
		countEdit.setText(orderItem.qty + "");
		// 设置单位
		selectedUnit = UnitDBUtils.queryUnitById(dbHelper, orderItem.unit_id);
		unitView.setText(TextUtils.isEmpty(selectedUnit.name) ? "" : selectedUnit.name);
		// 设置起菜方式
		serveMode = orderItem.service_mode;
		// The field and the label are set together so that confirm sees the loaded mode and does
		// not treat it as unset.
		setServeModeText(serveModeView, orderItem.service_mode);
		// 设置备注
		remarkEdit.setText(TextUtils.isEmpty(orderItem.remark) ? "" : orderItem.remark);
	}

	private void setServeModeText(TextView textView, int serveMode) {
		// Any value other than 0 or 1, including the unset -1, shows "/".
		switch (serveMode) {
		case 0:
			textView.setText(R.string.serve_mode_now);
			break;
		case 1:
			textView.setText(R.string.serve_mode_wait);
			break;
		default:
			textView.setText("/");
		}
	}

	/**
	 * Each picker field toggles the shared popup. If the popup is already open, tapping any picker
	 * only dismisses it, whichever field opened it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			finish();
			break;
		case R.id.tv_category:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(categoryView, dishAdapter);
			}
			break;
		case R.id.tv_confirm:
			// 获取输入框中的内容
			String dishName = dishNameEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			String count = countEdit.getText().toString().trim();
			String remark = remarkEdit.getText().toString().trim();

			// 验证输入标准
			if (selectedDish == null) {
				// Checks run in the order of the form and stop at the first failure, so at most
				// one toast appears per tap.
				ToastUtils.showShortToast("请选择编号/类别！");
				return;
			} else if (TextUtils.isEmpty(dishName)) {
				ToastUtils.showShortToast("请输入菜名！");
				return;
			} else if (TextUtils.isEmpty(price)) {
				ToastUtils.showShortToast("请输入价格！");
				return;
			} else if (TextUtils.isEmpty(count)) {
				ToastUtils.showShortToast("请输入数量！");
				return;
			} else if (selectedUnit == null) {
				ToastUtils.showShortToast("请选择单位！");
				return;
			} else if (serveMode == -1) {
				ToastUtils.showShortToast("请选择起菜方式！");
				return;
			}

			// 保存更改及创建数据
			OrderItemBean orderItem;
			// An edited item is overwritten in place and is not re-added; only new items are
			// appended below.
			if (isAdd) {
				orderItem = new OrderItemBean();
			} else {
				orderItem = OrderItemCart.getItems().get(position);
			}
			orderItem.dish_id = selectedDish.id;
			orderItem.name = dishName;
			// Parses the trimmed text; for example "1.5" becomes 1.5f.
			orderItem.qty = Float.parseFloat(count);
			orderItem.is_temporary = 1; // 临时菜
			// The price-variable flag is copied from the chosen temporary dish, not taken from
			// user input.
			orderItem.is_current_price = selectedDish.is_price_variable;
			orderItem.unit_id = selectedUnit.id;
			orderItem.unit_price = Float.parseFloat(price);
			orderItem.unit = selectedUnit.name;
			orderItem.unit_type = selectedUnit.type;
			orderItem.remark = remark;
			orderItem.service_mode = serveMode;

			// 添加临时菜
			if (isAdd) {
				OrderItemCart.getItems().add(orderItem);
			}
			// Tells the caller that the cart has changed.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.tv_unit:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(unitView, unitAdapter);
			}
			break;
		case R.id.tv_serve_mode:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopup(serveModeView, serveModeAdapter);
			}
			break;
		}
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopup() {
		// Builds the popup only once; later calls keep the existing window.
		if (popupWindow == null) {
			popupListView = new ListView(this);
			popupListView.setBackgroundResource(R.drawable.bg_pop_list_gray);
			popupListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
			popupListView.setDividerHeight(DensityUtils.dpToPx(this, 1.0F));
			popupListView.setPadding(DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 5.0F),
					DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 5.0F));
			// Fixed width of 342 dp; the height wraps the list rows.
			popupWindow = new PopupWindow(popupListView, DensityUtils.dpToPx(this, 342.0F),
					LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.update();
		}
	}

	/**
	 * 在指定view的下方弹出popup
	 */
	private void showPopup(View anchorView, BaseAdapter adapter) {
		// Swapping the adapter is all that turns the shared popup into the category, unit or
		// serve-mode list.
		popupListView.setAdapter(adapter);
		// Drops the list just below the tapped field, with a 1 dp gap.
		popupWindow.showAsDropDown(anchorView, 0, DensityUtils.dpToPx(this, 1.0F));
	}

	/**
	 * 监听单位的点击事件
	 */
	AdapterView.OnItemClickListener unitClickListener = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes units because unitAdapter wraps this same list.
			selectedUnit = units.get(position);
			unitView.setText(selectedUnit.name);
			popupWindow.dismiss();
		}
	};

	/**
	 * 监听类别的点击事件
	 */
	AdapterView.OnItemClickListener dishClickListener = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectedDish = dishes.get(position);
			categoryView.setText(selectedDish.name);
			// A unit is chosen only for a dish that has units; otherwise the earlier unit choice
			// is kept.
			if (selectedDish.units != null && selectedDish.units.size() > 0) {
				// 设置默认单位
				selectedUnit = UnitDBUtils.queryUnitById(dbHelper, selectedDish.getDefaultUnit().id);
				// If the lookup yields null, the label is cleared and confirm will then ask for a
				// unit.
				unitView.setText(selectedUnit == null ? "" : selectedUnit.name);
			}
			// Defaults to 0 only when no mode has been chosen yet, so an earlier choice survives a
			// change of dish.
			if (serveMode < 0) {
				serveMode = 0;
				setServeModeText(serveModeView, serveMode);
			}
			popupWindow.dismiss();
		}
	};

	/**
	 * 监听起菜方式的点击事件
	 */
	AdapterView.OnItemClickListener serveModeClickListener = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position is stored directly: row 0 gives 0 and row 1 gives 1.
			serveMode = position;
			setServeModeText(serveModeView, serveMode);
			popupWindow.dismiss();
		}
	};

	/**
	 * 用户点击弹出框外的区域关闭弹出框
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {
		// 如果当前有弹出窗口显示,则切换其显示状态(关闭它)
		boolean flag;
		// A touch that closes the popup is consumed and does not reach the activity's default
		// handling.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			flag = true;
		} else {
			flag = super.onTouchEvent(event);
		}

		return flag;
	}

}
