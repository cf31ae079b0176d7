/*
 * Click handler for a row's delete icon. It captures the DishGroup, that row's dish and its
 * horizontal layout when the row is built. On click it asks the group to drop the dish from its
 * list and the layout from the row container.
 */
package com.dortevel.menu.support.protocol.dish2;

import android.view.View;
import android.widget.LinearLayout;

import com.dortevel.menu.support.protocol.dish.DishProtocol;

final class DeleteDishListener implements View.OnClickListener {
    private final DishGroup owner;
    private final DishProtocol dish;
    private final LinearLayout layout;

    private DeleteDishListener(DishGroup owner, DishProtocol dish, LinearLayout layout) {
        this.owner = owner;
        this.dish = dish;
        this.layout = layout;
    }

    public static View.OnClickListener create(DishGroup owner, DishProtocol dish, LinearLayout layout) {
        return new DeleteDishListener(owner, dish, layout);
    }

    @Override
    public void onClick(View view) {
        owner.removeItem(dish, layout, view);
    }
}
