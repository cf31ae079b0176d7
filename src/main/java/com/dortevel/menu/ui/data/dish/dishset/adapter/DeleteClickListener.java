/*
 * Click listener for a row's delete icon. It holds the adapter and the row position fixed at bind
 * time, and on click asks the adapter to remove that row.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	private final DishSetDetailAdapter owner;
	private final int position;

	private DeleteClickListener(DishSetDetailAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public static View.OnClickListener create(DishSetDetailAdapter owner, int position) {
		return new DeleteClickListener(owner, position);
	}

	@Override
	public void onClick(View v) {
		owner.removeItem(position, v);
	}
}
