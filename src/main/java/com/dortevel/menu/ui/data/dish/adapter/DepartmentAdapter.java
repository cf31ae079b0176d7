/*
 * List adapter that shows the name of each DepartmentBean in a caller-supplied list, reusing the
 * shared single-text row layout. getItem and getView both go through getDepartment, so positions
 * map directly onto the list.
 */
package com.dortevel.menu.ui.data.dish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.List;

/**
 * 出品部门列表适配器
 */
public class DepartmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DepartmentBean> departments;

	public DepartmentAdapter(Context context, List<DepartmentBean> departments) {
		inflater = LayoutInflater.from(context);
		this.departments = departments;
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	@Override
	public Object getItem(int position) {
		return getDepartment(position);
	}

	
	/**
	 * Typed accessor for callers; position must lie within 0 to getCount()-1, because List.get
	 * throws otherwise.
	 */
	public DepartmentBean getDepartment(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_list_category_select_item,
							parent, false);
			holder = new DepartmentViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_category);
			convertView.setTag(holder);
			// Only freshly inflated rows go through AutoLayoutUtils.adaptView; recycled rows were
			// already adapted when they were first inflated.
			AutoLayoutUtils.adaptView(convertView);
		} else {
			// The tag holds the holder set at inflation, so reuse skips findViewById.
			holder = (DepartmentViewHolder) convertView.getTag();
		}

		DepartmentBean bean = getDepartment(position);

		holder.nameView.setText(bean.name);

		return convertView;
	}

	public class DepartmentViewHolder {
		/** 部门名称 */
		TextView nameView;
	}

}
