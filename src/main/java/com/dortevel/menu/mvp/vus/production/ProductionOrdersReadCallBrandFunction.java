/*
 * Raw RxJava Func1 bound to one ProductionOrdersView. It maps each event to whatever readCallBrand
 * returns for that view.
 */
package com.dortevel.menu.mvp.vus.production;

import rx.functions.Func1;

final class ProductionOrdersReadCallBrandFunction implements Func1 {

	private final ProductionOrdersView view;

	private ProductionOrdersReadCallBrandFunction(ProductionOrdersView view) {
		this.view = view;
	}

	/**
	 * The raw Func1 result carries no type parameters, so callers see the mapped value as Object.
	 */
	public static Func1 of(ProductionOrdersView view) {
		return new ProductionOrdersReadCallBrandFunction(view);
	}

	@Override
	public Object call(Object event) {
		// The view's observable is returned as is; a non-null event fails the cast to Void.
		return view.readCallBrand((Void) event);
	}

}
