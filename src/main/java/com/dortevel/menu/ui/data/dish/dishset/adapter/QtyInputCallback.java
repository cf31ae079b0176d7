/*
 * Confirm callback for the quantity dialog. It holds the adapter, the edited PkgDish and the
 * dialog, so onQtyConfirmed can set qty and close that dialog.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;

final class QtyInputCallback implements ValueCallback {
	private final DishSetDetailAdapter owner;
	private final PkgDish dish;
	private final KeyboardNumberDialog dialog;

	private QtyInputCallback(DishSetDetailAdapter owner, PkgDish dish, KeyboardNumberDialog dialog) {
		this.owner = owner;
		this.dish = dish;
		this.dialog = dialog;
	}

	public static ValueCallback create(DishSetDetailAdapter owner, PkgDish dish, KeyboardNumberDialog dialog) {
		return new QtyInputCallback(owner, dish, dialog);
	}

	@Override
	public void accept(Object o) {
		// The dialog must deliver a Float; any other type fails this cast.
		owner.onQtyConfirmed(dish, dialog, (Float) o);
	}
}
