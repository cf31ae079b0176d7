/*
 * Lists sold-out dishes with name, unit, cleared and remaining counts, the user who marked them
 * and the sell-out period. When there is no data, the list shows four blank rows instead. getCount
 * chooses between data and blanks and records the choice in placeholderShown, which getView then
 * reads. getView therefore relies on getCount having run for the current data, which the list view
 * does before requesting rows.
 */
package com.dortevel.menu.ui.business.adapter.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.lib.utils.common.DateUtils;

import java.util.ArrayList;

public class SoldOutDishAdapter extends BaseAdapter {
	private ArrayList<SoldOutDishBean> dishes;
	private LayoutInflater inflater;
	/**
	 * Written by every getCount call and true while blank rows are being shown.
	 */
	private boolean placeholderShown = false;

	@Override
	public Object getItem(int position) {
		return getDish(position);
	}

	public SoldOutDishAdapter(Context context, ArrayList<SoldOutDishBean> dishes) {
		this.dishes = dishes;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Without data, four empty rows are shown
		if (dishes == null || dishes.size() <= 0) {
			// An empty list is handled exactly like a null one.
			placeholderShown = true;
			return 4;
		}
		placeholderShown = false;
		return dishes.size();
	}

	public SoldOutDishBean getDish(int index) {
		return dishes.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.edit_sold_out_list_item, parent, false);
			viewHolder.dishName = (TextView) convertView.findViewById(R.id.sold_out_dish_name);
			viewHolder.dishUnit = (TextView) convertView.findViewById(R.id.sold_out_dish_unit);
			viewHolder.clearCount = (TextView) convertView.findViewById(R.id.clean_count);
			viewHolder.dinnerCount = (TextView) convertView.findViewById(R.id.tv_dinner_count);
			viewHolder.soldOutPeople = (TextView) convertView.findViewById(R.id.sold_out_people);
			viewHolder.soldOutTime = (TextView) convertView.findViewById(R.id.sold_out_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Blank rows clear every field so that a recycled view shows nothing of an earlier dish.
		// The time field gets a single space rather than an empty string.
		if (placeholderShown) {
			viewHolder.dishName.setText("");
			viewHolder.dishUnit.setText("");
			viewHolder.clearCount.setText("");
			viewHolder.dinnerCount.setText("");
			viewHolder.soldOutPeople.setText("");
			viewHolder.soldOutTime.setText(" ");
		} else {
			SoldOutDishBean bean = getDish(position);
			viewHolder.dishName.setText(bean.name);
			viewHolder.dishUnit.setText(bean.unit);
			viewHolder.clearCount.setText(String.valueOf(bean.clear_count));
			// The remaining count is written into the view with id tv_dinner_count.
			viewHolder.dinnerCount.setText(String.valueOf(bean.left_count));
			viewHolder.soldOutPeople.setText(bean.user.name);
			// Both ends of the period use the same pattern and are joined as begin ~ end.
			String beginTime = DateUtils.formatTime("yyyy/MM/dd HH:mm", bean.begin);
			String endTime = DateUtils.formatTime("yyyy/MM/dd HH:mm", bean.end);
			viewHolder.soldOutTime.setText(String.format("%s ~ %s", beginTime, endTime));
		}
		return convertView;
	}

	class ViewHolder {
		public TextView dishUnit;
		public TextView dinnerCount;
		public TextView dishName;
		public TextView clearCount;
		public TextView soldOutPeople;
		public TextView soldOutTime;
	}
}
