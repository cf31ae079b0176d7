/*
 * Forwards an item click from a dish row's group list to DishSetDetailsAdapter. It carries the
 * adapter and the DishBean captured when the row was bound, so the handler opens the editor for
 * that row's dish.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import com.dortevel.menu.bean.basic.dish.DishBean;

import rx.functions.Action1;

final class DishItemClickAction implements Action1 {
    private final com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter owner;
    private final DishBean dish;

    private DishItemClickAction(com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter owner, DishBean dish) {
        this.owner = owner;
        this.dish = dish;
    }

    private static Action1 createInstance(com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter owner, DishBean dish) {
        return new com.dortevel.menu.ui.data.dish.dishset.adapter.DishItemClickAction(owner, dish);
    }

    public static Action1 create(com.dortevel.menu.ui.data.dish.dishset.adapter.DishSetDetailsAdapter owner, DishBean dish) {
        return createInstance(owner, dish);
    }

    @Override
    public void call(Object p1) {
        // The emitted value is cast to Integer as the clicked position. The handler ignores it and
        // uses only the captured dish.
        DishSetDetailsAdapter.dispatchDishItemClick(owner, dish, ((Integer) p1));
    }
}
