/*
 * Raw RxJava Action1 bound to one ProductionOrdersView. Each call forwards its event to
 * showManualCall.
 */
package com.dortevel.menu.mvp.vus.production;

import rx.functions.Action1;

final class ProductionOrdersShowManualCallAction implements Action1 {

	private final ProductionOrdersView view;

	private ProductionOrdersShowManualCallAction(ProductionOrdersView view) {
		this.view = view;
	}

	/**
	 * The constructor is private, so every instance is made here.
	 */
	public static Action1 of(ProductionOrdersView view) {
		return new ProductionOrdersShowManualCallAction(view);
	}

	@Override
	public void call(Object event) {
		// A non-null event fails the cast to Void with ClassCastException before the view runs.
		view.showManualCall((Void) event);
	}

}
