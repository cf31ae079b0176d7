/*
 * Raw RxJava Action1 bound to one ProductionOrdersView. Each call forwards its event to
 * onCancelManualCall.
 */
package com.dortevel.menu.mvp.vus.production;

import rx.functions.Action1;

final class ProductionOrdersCancelManualCallAction implements Action1 {

	private final ProductionOrdersView view;

	private ProductionOrdersCancelManualCallAction(ProductionOrdersView view) {
		this.view = view;
	}

	/**
	 * Returns the raw Action1 type so it can be handed to a subscribe call directly.
	 */
	public static Action1 of(ProductionOrdersView view) {
		return new ProductionOrdersCancelManualCallAction(view);
	}

	@Override
	public void call(Object event) {
		// Only a null event passes the cast to Void; any other object throws ClassCastException.
		view.onCancelManualCall((Void) event);
	}

}
