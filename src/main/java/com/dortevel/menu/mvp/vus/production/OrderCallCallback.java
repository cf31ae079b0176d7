/*
 * Adapts a raw ValueCallback to ProductionOrdersView.dispatchCall. The view is captured once, so
 * every accepted order goes to that same view.
 */
package com.dortevel.menu.mvp.vus.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class OrderCallCallback implements ValueCallback {

	private final ProductionOrdersView view;

	private OrderCallCallback(ProductionOrdersView view) {
		this.view = view;
	}

	/**
	 * The raw return type lets callers pass it wherever an untyped ValueCallback is expected.
	 */
	public static ValueCallback of(ProductionOrdersView view) {
		return new OrderCallCallback(view);
	}

	@Override
	public void accept(Object order) {
		// Anything other than a ProductionOrderBean throws ClassCastException here; a null order
		// is passed through to the view.
		view.dispatchCall((ProductionOrderBean) order);
	}

}
