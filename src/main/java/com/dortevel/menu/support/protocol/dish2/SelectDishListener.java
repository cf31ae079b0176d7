/*
 * Click handler bound to each editable dish row. It keeps the owning group, the row's dish and the
 * context, and on click hands them to DishGroup.selectDish, which opens the dish-picking dialog
 * for that dish.
 */
package com.dortevel.menu.support.protocol.dish2;

import android.content.Context;
import android.view.View;

import com.dortevel.menu.support.protocol.dish.DishProtocol;

final class SelectDishListener implements View.OnClickListener {
    private final DishGroup owner;
    private final DishProtocol dish;
    private final Context context;

    private SelectDishListener(DishGroup owner, DishProtocol dish, Context context) {
        this.owner = owner;
        this.dish = dish;
        this.context = context;
    }

    public static View.OnClickListener create(DishGroup owner, DishProtocol dish, Context context) {
        return new SelectDishListener(owner, dish, context);
    }

    @Override
    public void onClick(View view) {
        owner.selectDish(dish, context, view);
    }
}
