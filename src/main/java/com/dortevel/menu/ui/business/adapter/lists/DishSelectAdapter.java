/*
 * Binds a list of dishes to rows that each show a dish name, and passes a tapped dish to the
 * caller's DishClickListener. The list arrives after construction through setDishes. Each click
 * first reports the dish and then asks the list to redraw, so rows reflect any state the listener
 * changed.
 */
package com.dortevel.menu.ui.business.adapter.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;

import java.util.List;

public class DishSelectAdapter extends BaseAdapter {
	private Context context;
	private List<DishBean> dishes;
	private DishClickListener listener;

	@Override
	public Object getItem(int position) {
		return getDish(position);
	}

	public DishSelectAdapter(Context context, DishClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Only the reference is stored and nothing is redrawn, so the caller calls
	 * notifyDataSetChanged after setting a new list.
	 */
	public void setDishes(List<DishBean> dishes) {
		this.dishes = dishes;
	}

	@Override
	public int getCount() {
		// Until setDishes is called, the adapter reports zero rows.
		return dishes == null ? 0 : dishes.size();
	}

	public DishBean getDish(int position) {
		return dishes.get(position);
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
			convertView = ViewClicks.inflate(context, R.layout.select_dish_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The dish is captured as final for the click listener. The listener is created anew on
		// each bind, so a recycled row view always reports the dish of its current position.
		final DishBean dish = dishes.get(position);
		viewHolder.nameView.setText(dish.name);
		viewHolder.nameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick(dish);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}

	public interface DishClickListener {
		public void onClick(DishBean dish);
	}
}
