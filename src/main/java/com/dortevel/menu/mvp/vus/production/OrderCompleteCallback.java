/*
 * Adapts a raw ValueCallback to ProductionOrdersView.dispatchComplete. The view is captured once
 * at creation, so each accepted order reaches that same view.
 */
package com.dortevel.menu.mvp.vus.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class OrderCompleteCallback implements ValueCallback {

	private final ProductionOrdersView view;

	private OrderCompleteCallback(ProductionOrdersView view) {
		this.view = view;
	}

	/**
	 * The constructor is private, so this factory is the only way to build one.
	 */
	public static ValueCallback of(ProductionOrdersView view) {
		return new OrderCompleteCallback(view);
	}

	@Override
	public void accept(Object order) {
		// Any argument that is not a ProductionOrderBean throws ClassCastException here; null
		// reaches the view unchanged.
		view.dispatchComplete((ProductionOrderBean) order);
	}

}
