/*
 * Row-click action for DishSetDetailsAdapter. It holds the adapter and the dish bound to that row,
 * and on each emission calls the adapter's package-level onDishClick, which opens the editor for
 * that dish's id.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import com.dortevel.menu.bean.basic.dish.DishBean;

import rx.functions.Action1;

final class ViewClickAction implements Action1 {
    private final com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter owner;
    private final DishBean dish;

    private ViewClickAction(com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter owner, DishBean dish) {
        this.owner = owner;
        this.dish = dish;
    }

    private static Action1 createInstance(com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter owner, DishBean dish) {
        return new com.dortevel.menu.ui.data.dish.dishset.adapter.ViewClickAction(owner, dish);
    }

    public static Action1 create(com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter owner, DishBean dish) {
        return createInstance(owner, dish);
    }

    @Override
    public void call(Object p1) {
        // The emission is cast to Void and ignored by the handler.
        owner.onDishClick(dish, ((Void) p1));
    }
}
