/*
 * Lists the package dishes inside one snack order item. Each row's presenter is bound with that
 * item, the scale and its own package dish. The presenter also receives the parent order-item
 * adapter, the order view and the item callback, which are set through setters after construction.
 * Rows whose position equals selectedPos are highlighted.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.snack.SnackOrderItemView;
import com.dortevel.menu.mvp.vus.snack.SnackOrderPkgDishView;
import com.dortevel.menu.mvp.vus.snack.SnackOrderView;

import java.util.ArrayList;
import java.util.List;

public class SnackPkgDishAdapter extends
		PresenterAdapter<SnackOrderPkgDishView> {

	private List<SnackOrderPkgDish> pkgDishes;
	/**
	 * The parent adapter, listener and callback stay null until their setters run, and bindItem
	 * passes them on as they are. They must therefore be set before the rows are bound.
	 */
	private SnackOrderItemAdapter parent;
	/**
	 * -1 means no package dish is highlighted.
	 */
	private int selectedPos;
	private float scale;
	private SnackOrderView listener;
	private SnackOrderItemView.SnackOrderItemCallback callback;
	private SnackOrderItemBean item;

	public SnackPkgDishAdapter(SnackOrderItemBean item, float scale,
			List<SnackOrderPkgDish> pkgDishes) {
		this.pkgDishes = new ArrayList<SnackOrderPkgDish>();
		selectedPos = -1;
		this.item = item;
		this.scale = scale;
		// Keeps the caller's list, so getCount and getPkgDish reflect any later change to it.
		this.pkgDishes = pkgDishes;
	}

	@Override
	public Object getItem(int position) {
		return getPkgDish(position);
	}

	@Override
	protected void bindItem(int position) {
		final SnackOrderPkgDish pkgDish = getPkgDish(position);
		// Binds the package dish first, then sets the position and the shared references. Finally
		// it turns the highlight on only for the selected position.
		presenter.bind(item, scale, pkgDish);
		presenter.setPosition(position);
		presenter.setOrderView(listener);
		presenter.setAdapter(parent);
		presenter.setCallback(callback);
		presenter.setHighlight(selectedPos == position);
	}

	@Override
	protected Class<SnackOrderPkgDishView> getPresenterClass() {
		return SnackOrderPkgDishView.class;
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	/**
	 * Only stores the value and does not refresh the view. The highlight changes the next time the
	 * rows are bound.
	 */
	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}

	public int getCount() {
		return pkgDishes.size();
	}

	public SnackOrderPkgDish getPkgDish(int position) {
		return pkgDishes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setParent(SnackOrderItemAdapter parent) {
		this.parent = parent;
	}

	public void setCallback(SnackOrderItemView.SnackOrderItemCallback callback) {
		this.callback = callback;
	}

	public void setListener(SnackOrderView listener) {
		this.listener = listener;
	}

}
