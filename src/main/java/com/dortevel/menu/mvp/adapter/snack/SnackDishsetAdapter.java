/*
 * Lays out a dish set's groups as one flat list: required groups first, then, if any optional
 * groups exist, a title row with the optional subtotal, then the optional groups. Required rows
 * are group layouts, while optional rows are built by hand from one option view per item. The
 * adapter is also the RateLookup handed to every row, which work out dish quantities from the
 * combos. When an option value changes, the cached subtotal view is recomputed and the list is
 * refreshed.
 */
package com.dortevel.menu.mvp.adapter.snack;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.vus.snack.SnackDishsetGroupLayout;
import com.dortevel.menu.mvp.vus.snack.SnackDishsetOptionView;

import java.util.ArrayList;
import java.util.List;

public class SnackDishsetAdapter extends BaseAdapter implements RateLookup {
	private static final int TYPE_GROUP = 0;
	private static final int TYPE_TITLE = 1;
	private static final int TYPE_OPTIONAL = 2;

	private Context context;
	/**
	 * The groups are split once at construction by the optional flag, and all later position
	 * arithmetic depends on that split.
	 */
	private List<SnackOrderGroup> requiredGroups, optionalGroups;
	private float scale;

	private TextView subtotalView;

	public SnackDishsetAdapter(Context context, List<SnackOrderGroup> groups,
			float scale) {
		super();
		this.context = context;
		requiredGroups = new ArrayList<SnackOrderGroup>();
		optionalGroups = new ArrayList<SnackOrderGroup>();

		for (SnackOrderGroup group : groups) {
			if (group.optional == 1) {
				optionalGroups.add(group);
			} else
				requiredGroups.add(group);
		}
		this.scale = scale;
	}

	public Object getItem(int position) {
		return getGroup(position);
	}

	/**
	 * With 2 required and 3 optional groups, the count is 2 + 1 + 3 = 6. With no optional groups
	 * the title row is left out, and the count is just the number of required groups.
	 */
	public int getCount() {
		if (optionalGroups.size() > 0)
			return requiredGroups.size() + 1 + optionalGroups.size();
		else
			return requiredGroups.size();
	}

	/**
	 * Returns null for the title row, because that position has no group.
	 */
	public SnackOrderGroup getGroup(int position) {
		SnackOrderGroup group = null;
		switch (getItemViewType(position)) {
		case TYPE_GROUP:
			group = requiredGroups.get(position);
			break;
		case TYPE_OPTIONAL:
			// Subtracts the title row and the required rows. With 2 required groups, position 4
			// maps to optional index 4 - 1 - 2 = 1.
			group = optionalGroups.get(position - 1 - requiredGroups.size());
			break;
		default:
			// TYPE_TITLE
			break;
		}
		return group;
	}

	@Override
	public int getViewTypeCount() {
		// Declares only one type when there are no optional groups, because every position is then
		// TYPE_GROUP.
		if (optionalGroups.size() > 0)
			return 3;
		else
			return 1;
	}

	/**
	 * The title sits at the index equal to the required count. For example, with 2 required
	 * groups, positions 0 and 1 are groups, 2 is the title, and 3 or more are optional.
	 */
	public int getItemViewType(int position) {
		if (position > requiredGroups.size())
			return TYPE_OPTIONAL;
		else if (position == requiredGroups.size())
			return TYPE_TITLE;
		else
			return TYPE_GROUP;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_GROUP:
			SnackDishsetGroupLayout groupItem = (SnackDishsetGroupLayout) convertView;
			if (groupItem == null)
				groupItem = new SnackDishsetGroupLayout(context);

			// Sets the callback before binding, so the group layout can ask this adapter for rates
			// while it binds.
			groupItem.setCalcCallback(this);
			groupItem.bindGroup(getGroup(position), scale);
			convertView = groupItem;
			break;
		case TYPE_TITLE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dishset_optional_title, parent, false);
				// The subtotal is worked out only when the title row is first inflated. A recycled
				// row keeps its text, and it changes only through updateSubtotal.
				subtotalView = (TextView) convertView
						.findViewById(R.id.tv_optional_subtotal);
				// 得到选项应加金额
				float subtotal = calcSubtotal();
				subtotalView.setText(MoneyFormatter.format(subtotal));
				convertView.setTag(subtotalView);
			} else {
				// Restores the cached subtotal view from the tag, so updateSubtotal still points
				// at the title row currently on screen.
				subtotalView = (TextView) convertView.getTag();
			}
			break;
		case TYPE_OPTIONAL:
			LinearLayout groupView = null;
			SnackOrderGroup group = getGroup(position);

			if (convertView == null) {
				groupView = new LinearLayout(context);
				groupView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				groupView.setGravity(Gravity.CENTER_VERTICAL);
				groupView.setOrientation(LinearLayout.VERTICAL);
				groupView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
				groupView.setDividerDrawable(context.getResources()
						.getDrawable(R.drawable.divider_horizontal_gray));

				convertView = groupView;
			} else {
				groupView = (LinearLayout) convertView;
			}

			// A recycled row may still hold another group's rows, so it is emptied before being
			// rebuilt.
			groupView.removeAllViews();

			// Passing groupView as the root attaches the layout and returns groupView itself. The
			// lookups below therefore search the whole group row.
			View titleItem = LayoutInflater.from(context).inflate(
					R.layout.dishset_optional_pkg_title_item, groupView);
			TextView tvOptionalName = (TextView) titleItem
					.findViewById(R.id.tv_optional_name);
			TextView tvOptionalLimited = (TextView) titleItem
					.findViewById(R.id.tv_optional_limited);
			tvOptionalName.setText(group.name);
			// A limited_qty of 0 shows the multiple-choice label. Any other value shows the
			// single-choice label.
			tvOptionalLimited
					.setText(group.limited_qty == 0 ? R.string.multiple
							: R.string.radio);

			LayoutInflater inflater = LayoutInflater.from(context);

			for (int i = 0; i < group.items.size(); i++) {
				SnackDishsetOptionView dishsetOptionView = new SnackDishsetOptionView();
				dishsetOptionView.setCalcCallback(this);
				// A new option view is built for every item on each bind, so option rows are never
				// reused across binds.
				dishsetOptionView.inflate(inflater, parent);

				dishsetOptionView.bind(group, i, scale);

				// Any change to an option's value recalculates the shown subtotal.
				dishsetOptionView
						.setValueListener(value -> updateSubtotal(value));

				groupView.addView(dishsetOptionView.getView());
			}
			break;
		default:
			// This cannot be reached, because getItemViewType returns only the three known types.
			throw new RuntimeException("this is impossible!");
		}
		return convertView;
	}

	/**
	 * Does nothing until the title row has been created. After that it rewrites the subtotal and
	 * refreshes the list so the other rows rebind.
	 */
	private void updateSubtotal(Float value) {
		if (subtotalView != null) {
			float subtotal = calcSubtotal();
			subtotalView.setText(MoneyFormatter.format(subtotal));
			// 刷新adapter
			notifyDataSetChanged();
		}
	}

	private float calcSubtotal() {
		// subtotal = 可选分组里每个菜品单价*数量之和
		float subtotal = 0;

		// For example, combos with price 3.5 and qty 2, and price 1 and qty 1, give a subtotal of
		// 8. Required groups never count toward it.
		for (SnackOrderGroup group : optionalGroups) {
			for (SnackOrderPkgDish pkgDish : group.combos) {
				float price = pkgDish.unit.price;
				subtotal += price * pkgDish.qty;
			}
		}
		return subtotal;
	}

	/**
	 * Adds qty × scale for every combo whose dish_id matches, in both required and optional
	 * groups. For example, qty 2 and qty 1 at scale 1.5 give 4.5. An id with no match returns 0.
	 */
	@Override
	public float rateOf(String dish_id) {
		float ratio = 0.0f;
		// 此pkgDish需要的dish的数量* 数量 需要的数目可为非整数
		for (SnackOrderGroup group : requiredGroups) {
			for (SnackOrderPkgDish pkgDish : group.combos) {
				// required item dishlist里每个dish单品的qty取pkgdish的qty
				if (TextUtils.equals(dish_id, pkgDish.dish_id))
					ratio += pkgDish.qty * scale;
			}
		}

		for (SnackOrderGroup group : optionalGroups) {
			for (SnackOrderPkgDish pkgDish : group.combos) {
				if (TextUtils.equals(dish_id, pkgDish.dish_id))
					ratio += pkgDish.qty * scale;
			}
		}
		return ratio;
	}
}
