/*
 * Rx action subscribed to a row's price-text clicks. It holds the adapter and the PkgDish, and
 * opens the price dialog, casting the emitted click value to Void.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import com.dortevel.menu.bean.basic.dish.PkgDish;

import rx.functions.Action1;

final class PriceClickAction implements Action1 {
	private final DishSetDetailAdapter owner;
	private final PkgDish dish;

	private PriceClickAction(DishSetDetailAdapter owner, PkgDish dish) {
		this.owner = owner;
		this.dish = dish;
	}

	public static Action1 create(DishSetDetailAdapter owner, PkgDish dish) {
		return new PriceClickAction(owner, dish);
	}

	@Override
	public void call(Object o) {
		owner.showPriceDialog(dish, (Void) o);
	}
}
