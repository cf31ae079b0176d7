/*
 * Rx action subscribed to a row's quantity-text clicks. It keeps the row's unit, so the dialog can
 * pick integer or decimal limits, and the PkgDish whose qty will change.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;

import rx.functions.Action1;

final class QtyClickAction implements Action1 {
	private final DishSetDetailAdapter owner;
	private final UnitPriceBean bean;
	private final PkgDish dish;

	private QtyClickAction(DishSetDetailAdapter owner, UnitPriceBean bean, PkgDish dish) {
		this.owner = owner;
		this.bean = bean;
		this.dish = dish;
	}

	public static Action1 create(DishSetDetailAdapter owner, UnitPriceBean bean, PkgDish dish) {
		return new QtyClickAction(owner, bean, dish);
	}

	@Override
	public void call(Object o) {
		owner.showQtyDialog(bean, dish, (Void) o);
	}
}
