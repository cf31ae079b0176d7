/*
 * Binds a list of DiscountPlanItemBean entries to rows that show each item's name and its rate
 * with a percent sign. The rate is colored strong green when it is at least 0 and below 100, and
 * dark gray otherwise. setItems must be called before the list asks for a count, because getCount
 * reads the list directly. Row views are recycled through a holder kept in each view's tag.
 */
package com.dortevel.menu.ui.data.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanItemBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.util.ArrayList;

public class DiscountContentAdapter extends BaseAdapter {

	private ArrayList<DiscountPlanItemBean> items;
	private LayoutInflater mInflater;

	public DiscountContentAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and does not call notifyDataSetChanged,
	 * so the caller must refresh the list after replacing or changing it.
	 */
	public void setItems(ArrayList<DiscountPlanItemBean> Items) {
		this.items = Items;
	}

	@Override
	public int getCount() {
		// Throws a NullPointerException if setItems has not been called yet.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlanItem(position);
	}

	public DiscountPlanItemBean getPlanItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot rather than the plan item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder contentViewHolder;
		// Inflation and findViewById run only for a new row view; a recycled view reuses the
		// holder stored in its tag.
		if (convertView == null) {
			contentViewHolder = new ContentViewHolder();
			convertView = mInflater.inflate(
					R.layout.basic_discount_content_list_item_layout, parent,
					false);
			contentViewHolder.categoryNameTv = (TextView) convertView
					.findViewById(R.id.category_name_tv);
			contentViewHolder.rateTv = (TextView) convertView
					.findViewById(R.id.rate_tv);
			convertView.setTag(contentViewHolder);
		} else {
			contentViewHolder = (ContentViewHolder) convertView.getTag();
		}

		DiscountPlanItemBean item = items.get(position);

		contentViewHolder.categoryNameTv.setText(String.valueOf(item.name));
		// Example: a rate of 85.0 shows as "85.0%", because the float is formatted through %s.
		contentViewHolder.rateTv.setText(String.format("%s%%", item.rate));

		float rate = item.rate;
		// The range is 0 inclusive to 100 exclusive, so 0 shows green while 100 and any negative
		// value such as -1 show gray.
		if (rate < 100 && rate >= 0) {
			contentViewHolder.rateTv.setTextColor(ResourceUtils
					.getColor(R.color.strong_green));
		} else {
			contentViewHolder.rateTv.setTextColor(ResourceUtils
					.getColor(R.color.dark_gray));
		}

		return convertView;
	}

	class ContentViewHolder {
		TextView categoryNameTv;
		TextView rateTv;
	}

}
