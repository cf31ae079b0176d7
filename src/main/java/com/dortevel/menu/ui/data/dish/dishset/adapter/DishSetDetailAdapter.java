/*
 * Lists the dishes of one set-meal group in a ListView and lets the user edit each dish's unit
 * price or quantity, choose which dishes are selected, and delete rows. bindViewHolder wires the
 * count text to PriceClickAction or QtyClickAction. Those open a KeyboardNumberDialog, whose
 * PriceInputCallback or QtyInputCallback writes the value back through onPriceConfirmed or
 * onQtyConfirmed. The adapter edits the group's own item list and its PkgDish objects in place, so
 * changes appear in the groups list that was passed in. Row removals and selection changes go
 * through notifyDataSetChanged, which also calls the optional OnDataChangedListener.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;
import com.dortevel.menu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐分组菜品列表adapter
 */
public class DishSetDetailAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works when setGroup gets an empty group list; otherwise setGroup
	 * replaces it with the chosen group's own list, not a copy.
	 */
	private List<PkgDish> items = new ArrayList<>();
	private Context context;
	private OnDataChangedListener listener;
	/**
	 * Fixed at construction. True shows unit prices and hides the checkbox; false shows quantities
	 * with a selection checkbox.
	 */
	private boolean editPrice; // 是否编辑价钱

	/**
	 * @param editPrice 是否编辑价格
	 */
	public DishSetDetailAdapter(Context context, boolean editPrice, List<Group> groups, int position) {
		this.context = context;
		this.editPrice = editPrice;
		setGroup(groups, position);
	}

	/**
	 * With an empty groups list the previous items stay. Nothing is redrawn here; callers must
	 * notify afterwards.
	 */
	public void setGroup(List<Group> groups, int position) {
		if (groups.size() > 0) {
			items = groups.get(position).items;
		}
	}
	
	@Override
	public Object getItem(int position) {
		return getPkgDish(position);
	}

	/**
	 * Also tells the data-changed listener, so every row removal and selection change reaches it.
	 * notifyDataSetInvalidated does not pass through here.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		notifyListener();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	public PkgDish getPkgDish(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated only when no recycled view is given, and its child views are cached in
		// a ViewHolder tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dish_set_group_details_edit_adapter, parent,
			        false);

			holder = new ViewHolder();
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_dinner_count);
			holder.selectedBox = (CheckBox) convertView.findViewById(R.id.cb_is_selected);

			convertView.setTag(holder);

			AutoLayoutUtils.autoLayout(convertView); // 自动布局
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindViewHolder(holder, position);

		return convertView;
	}

	private void bindViewHolder(ViewHolder holder, int position) {

		final PkgDish pkgDish = getPkgDish(position);
		// The dish id must be known to DishCache, since dish is used without a null check.
		DishBean dish = DishCache.getDishById(pkgDish.dish_id);
		holder.nameView.setText(dish.name);

		// 只有一道菜或者没有选中菜品时，默认选中该菜品
		if (items.size() == 1 || getSelectedDishes().size() == 0) {
			pkgDish.selected = 1;
		}

        // 查找菜品对应的单位
		final int unitId = pkgDish.unit_id;
        UnitPriceBean pkgDishUnit = dish.getUnitById(unitId);
        // A unit id missing from the dish fails the whole bind with a RuntimeException naming the
        // unit and the dish.
        if (pkgDishUnit == null) {
            throw new RuntimeException("unit(" + unitId + ") is not found in dish:" + dish.name );
        }

		// 编辑单价
		if (editPrice) {
			// A null unit price is filled from the unit's list price on first display, so the
			// price dialog starts from a value.
			if (pkgDish.unit_price == null) {
				pkgDish.unit_price = pkgDishUnit.price; // 设置单价
			}
			StringBuilder sb = new StringBuilder(MoneyFormatter.format(pkgDish.unit_price));
			sb.append(context.getString(R.string.format_unit_price, context.getString(R.string.yuan), pkgDishUnit.name));
			
			holder.countView.setText(sb.toString());
			ViewClicks.clicks((View) holder.countView).subscribe(PriceClickAction.create(this, pkgDish));
			holder.selectedBox.setVisibility(View.GONE);
			// Clearing the listener means a row recycled from quantity mode keeps no handler that
			// points at another dish.
			holder.selectedBox.setOnCheckedChangeListener(null);
		} else { // 编辑数量
			StringBuilder sb = new StringBuilder();
			// Integer units show qty truncated to an int, so 2.0 reads "2"; weighed units show the
			// float as it is, e.g. "1.5".
			if (pkgDishUnit.type == UnitBean.TYPE_INTEGER) { //指定数量
				sb.append((int) pkgDish.qty);
			} else { //称重
				sb.append(pkgDish.qty);
			}
			sb.append(pkgDishUnit.name);
			
			holder.countView.setText(sb.toString());
			ViewClicks.clicks((View) holder.countView).subscribe(QtyClickAction.create(this, pkgDishUnit, pkgDish));
			holder.selectedBox.setVisibility(View.VISIBLE);
			// The old listener must be removed before setChecked. Otherwise restoring the state of
			// a recycled row would fire it against the previous row's dish.
			holder.selectedBox.setOnCheckedChangeListener(null);
			holder.selectedBox.setChecked(pkgDish.selected == 1);
			holder.selectedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					PkgDish lastSelectedPkgDish = null;
					// This is read before the dish changes, so it tells whether this dish is the
					// only one still selected.
					if (getSelectedDishes().size() == 1) {
						lastSelectedPkgDish = getSelectedDishes().get(0);
					}
					
					// An uncheck is refused when the group has one dish or this dish is the only
					// selected one, so at least one dish stays selected. Example: only A is
					// selected and the user unchecks A; lastSelected is A, the ids match, selected
					// stays 1, and the redraw checks the box again.
					if (isChecked || //选中为选中状态
					        items.size() == 1 || //或者如果只有一道菜默认为选中状态
					        (lastSelectedPkgDish != null && pkgDish.dish_id.equals(lastSelectedPkgDish.dish_id))) { //或者如果只有被选的这道菜时
						pkgDish.selected = 1;
					} else {
						pkgDish.selected = 0;
					}
					
					notifyDataSetChanged();
				}
			});
		}

		// The position is captured at bind time. removeItem redraws the list, which binds every
		// row again with its new position.
		holder.ivDelete.setOnClickListener(DeleteClickListener.create(this, position));
	}

	/**
	 * 调出输入单价的对话框
	 * 
	 * @param pkgDish
	 * @param v
	 */
	void showPriceDialog(final PkgDish pkgDish, @SuppressWarnings("unused") Void v) {
		// context must be a BaseActivity or this cast fails. The range is the current unit price,
		// then 99999.99, 0.01 and 2 decimals, in the same argument order as showQtyDialog's
		// (current, max, min, decimal).
		KeyboardNumberDialog dialog = new KeyboardNumberDialog((BaseActivity) context);
		dialog.create();
		dialog.setRange(pkgDish.unit_price, 99999.99, 0.01, 2);
		dialog.setTitle(context.getString(R.string.title_input_price));
		dialog.onConfirmClick(PriceInputCallback.create(this, pkgDish, dialog));
		dialog.show();
	}

	/**
	 * 输入单价的回调
	 * @param pkgDish
	 * @param dialog
	 * @param f
	 */
	void onPriceConfirmed(PkgDish pkgDish, KeyboardNumberDialog dialog, Float f) {
		pkgDish.unit_price = f; // 设置单价
		// Calls notifyDataSetInvalidated rather than the overridden notifyDataSetChanged, so the
		// data-changed listener is not told about price edits.
		notifyDataSetInvalidated();
		dialog.dismiss();
	}

	/**
	 * 调出输入数量的对话框
	 * 
	 * @param unit
	 * @param pkgDish
	 * @param v
	 */
	void showQtyDialog(final UnitPriceBean unit, final PkgDish pkgDish, @SuppressWarnings("unused") Void v) {
		KeyboardNumberDialog dialog = new KeyboardNumberDialog((BaseActivity) context);
		dialog.create();
		// Integer units allow 1 to 999 with no decimals; weighed units allow 0.1 to 999.9 with one
		// decimal.
		double min = 1.0d;
		double max = 999;
		int decimal = 0;
		if (unit.type == UnitBean.TYPE_DECIMAL) { // 称重
			min = 0.1f;
			max = 999.9d;
			decimal = 1;
		}
		dialog.setRange(pkgDish.qty, max, min, decimal);
		dialog.setTitle(context.getString(R.string.title_input_qty));
		dialog.onConfirmClick(QtyInputCallback.create(this, pkgDish, dialog));
		dialog.show();
	}
	
	/**
	 * 输入数量的回调
	 * @param pkgDish
	 * @param dialog
	 * @param f
	 */
	void onQtyConfirmed(PkgDish pkgDish, KeyboardNumberDialog dialog, Float f) {
		pkgDish.qty = f; // 设置每道套餐数量
		// As with prices, invalidating skips the data-changed listener.
		notifyDataSetInvalidated();
		dialog.dismiss();
	}

	/**
	 * 从列表中移除
	 * @param position
	 * @param v
	 */
	void removeItem(int position, @SuppressWarnings("unused") View v) {
		// Removes the entry from the group's own list; notifyDataSetChanged then redraws and
		// informs the listener.
		items.remove(position);
		notifyDataSetChanged();
	}

	class ViewHolder {
		private ImageView ivDelete;
		private TextView nameView;
		private TextView countView;
		private CheckBox selectedBox;
	}

	/**
	 * 通知数据变化监听器
	 */
	private void notifyListener() {
		if (listener != null) {
			listener.onChanged();
		}
	}

	/**
	 * 获取选中的套餐菜品
	 */
	private ArrayList<PkgDish> getSelectedDishes() {
		// Builds a new list on every call by scanning all items for selected == 1.
		ArrayList<PkgDish> dishes = new ArrayList<>();
		for (PkgDish pd : items) {
			if (pd.selected == 1) {
				dishes.add(pd);
			}
		}
		return dishes;
	}

	public void setOnDataChangedListener(OnDataChangedListener listener) {
		this.listener = listener;
	}

	public interface OnDataChangedListener {
		void onChanged();
	}
}
