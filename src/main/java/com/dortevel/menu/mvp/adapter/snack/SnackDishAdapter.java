/*
 * Shows a list of dishes, binding each dish to its row presenter. It starts with an empty list, so
 * the count is 0 until setDishes provides data.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.snack.SnackDishItemView;

import java.util.ArrayList;
import java.util.List;

public class SnackDishAdapter extends PresenterAdapter<SnackDishItemView> {

	private List<DishBean> dishes;

	public SnackDishAdapter() {
		// Starting with an empty list lets getCount return 0 before any data arrives, instead of
		// failing on a missing list.
		dishes = new ArrayList<DishBean>();
	}

	@Override
	public Object getItem(int position) {
		return getDish(position);
	}

	/**
	 * Replaces the list reference rather than copying it, then notifies the view so that rows are
	 * rebuilt from the new list.
	 */
	public void setDishes(List<DishBean> dishes) {
		this.dishes = dishes;
		notifyDataSetChanged();
	}

	@Override
	protected void bindItem(int position) {
		DishBean item = getDish(position);
		presenter.bind(item);
	}

	@Override
	protected Class<SnackDishItemView> getPresenterClass() {
		return SnackDishItemView.class;
	}

	public int getCount() {
		return dishes.size();
	}

	public DishBean getDish(int position) {
		return dishes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

}
