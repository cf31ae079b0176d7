/*
 * Raw RxJava Action1 bound to one ProductionOrdersView. Each call forwards its event to
 * onCancelSearch.
 */
package com.dortevel.menu.mvp.vus.production;

import rx.functions.Action1;

final class ProductionOrdersCancelSearchAction implements Action1 {

	private final ProductionOrdersView view;

	private ProductionOrdersCancelSearchAction(ProductionOrdersView view) {
		this.view = view;
	}

	/**
	 * The constructor is private, so this factory is the only way to create it.
	 */
	public static Action1 of(ProductionOrdersView view) {
		return new ProductionOrdersCancelSearchAction(view);
	}

	@Override
	public void call(Object event) {
		// Only a null event survives the cast to Void; anything else throws ClassCastException
		// here.
		view.onCancelSearch((Void) event);
	}

}
