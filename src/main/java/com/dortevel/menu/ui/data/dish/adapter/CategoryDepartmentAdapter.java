/*
 * RecyclerView adapter that shows each category's name next to its department's name, over a list
 * supplied by the caller. Each holder is created with a click listener on the department text
 * only, which reports the holder's current adapter position to an optional ItemClickListener.
 * Binding fills both texts from the category at that position.
 */
package com.dortevel.menu.ui.data.dish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.List;

/**
 * 设置商品部门界面中商品大类的部门适配器
 */
public class CategoryDepartmentAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list object itself, not a copy; changes to it appear after the usual
	 * RecyclerView notify calls.
	 */
	private List<CategoryBean> categories;
	private ItemClickListener itemListener;

	@Override
	public int getItemCount() {
		return categories.size();
	}

	@Override
	public CategoryDepartmentHolder onCreateViewHolder(ViewGroup parent, int type) {
		return createHolder(parent, type);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((CategoryDepartmentHolder) holder, position);
	}

	public CategoryDepartmentAdapter(Context context, List<CategoryBean> categories) {
		inflater = LayoutInflater.from(context);
		this.categories = categories;
	}

	public void setItemListener(ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public CategoryDepartmentHolder createHolder(ViewGroup parent, int type) {
		View view = inflater.inflate(R.layout.basic_data_set_dish_department_item, parent, false);
		final CategoryDepartmentHolder holder = new CategoryDepartmentHolder(view);
		holder.nameView = (TextView) view.findViewById(R.id.tv_category);
		holder.departmentView = (TextView) view.findViewById(R.id.tv_department);
		holder.departmentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is looked up at click time, so setItemListener may be called after
				// holders exist; getAdapterPosition gives the row's current position rather than
				// its position at creation.
				if (itemListener != null) {
					itemListener.onItemClick(view, holder.getAdapterPosition());
				}
			}
		});
		return holder;
	}

	public void bindHolder(CategoryDepartmentHolder holder, int position) {
		CategoryBean category = categories.get(position);
		holder.nameView.setText(category.first_name);
		// Each category must carry a non-null department, since the department's name is read
		// here.
		holder.departmentView.setText(category.department.name);
	}

	public static class CategoryDepartmentHolder extends RecyclerView.ViewHolder {
		/** 商品大类名称 */
		TextView nameView;
		/** 部门名称 */
		TextView departmentView;

		public CategoryDepartmentHolder(View view) {
			super(view);
			AutoLayoutUtils.adaptView(view);
		}
	}

}
