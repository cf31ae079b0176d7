/*
 * List adapter over UnitCache that keeps no data of its own. It reads the count and each UnitBean
 * by position from the cache whenever the list asks, and shows each unit's name in the shared
 * single-text row.
 */
package com.dortevel.menu.ui.data.dish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.model.cache.category.UnitCache;

/**
 * 选择单位的适配器
 */
public class SelectUnitAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public SelectUnitAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from the cache on each call, so the list follows the cache once the
		// adapter is notified.
		return UnitCache.getCount();
	}

	@Override
	public Object getItem(int position) {
		return UnitCache.getUnit(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnitViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_list_category_select_item, parent, false);
			holder = new UnitViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_category);
			convertView.setTag(holder);
			// Only fresh rows are adapted with AutoLayoutUtils; reused rows keep the holder stored
			// in their tag.
			AutoLayoutUtils.adaptView(convertView);
		} else {
			holder = (UnitViewHolder) convertView.getTag();
		}

		UnitBean bean = UnitCache.getUnit(position);
		holder.nameView.setText(bean.name);

		return convertView;
	}

	class UnitViewHolder {
		TextView nameView;

	}

}
