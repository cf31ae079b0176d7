/*
 * Adapts a list of cooking methods to rows for a single snack order item. Each row's presenter is
 * bound with the same order item and scale, plus the cooking method at that row. Positions index
 * straight into the list that the constructor supplies.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.snack.SnackCookWayItemView;

import java.util.List;

/**
 * The order item and scale are fixed at construction and shared by every row. Only the cooking
 * method changes from one position to the next.
 */
public class CookWayAdapter extends PresenterAdapter<SnackCookWayItemView> {
	private SnackOrderItemBean orderItem;
	private float scale;
	private List<CookWayBean> cookWays;

	@Override
	public Object getItem(int position) {
		return getCookWay(position);
	}

	/**
	 * Keeps the caller's list as given, so a later change to that list shows in getCount and
	 * getCookWay.
	 */
	public CookWayAdapter(SnackOrderItemBean orderItem, float scale,
			List<CookWayBean> cookWays) {
		this.orderItem = orderItem;
		this.scale = scale;
		this.cookWays = cookWays;

	}

	@Override
	protected void bindItem(int position) {
		CookWayBean cookway = getCookWay(position);
		// Passes the shared order item and scale with this row's cooking method, so every row is
		// bound against one order item.
		presenter.bind(orderItem, scale, cookway);
	}

	@Override
	protected Class<SnackCookWayItemView> getPresenterClass() {
		return SnackCookWayItemView.class;
	}

	@Override
	public int getCount() {
		return cookWays.size();
	}

	public CookWayBean getCookWay(int position) {
		return cookWays.get(position);
	}

	/**
	 * Uses the position as the id, so ids are stable only while the list order does not change.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

}
