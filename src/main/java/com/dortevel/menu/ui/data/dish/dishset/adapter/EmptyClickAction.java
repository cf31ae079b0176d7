/*
 * Placeholder-click action for a dish row with no groups. It passes the captured adapter and dish
 * through DishSetDetailsAdapter.dispatchEmptyGroupClick, which opens the editor for that dish.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import com.dortevel.menu.bean.basic.dish.DishBean;

import rx.functions.Action1;

final class EmptyClickAction implements Action1 {
    private final DishSetDetailsAdapter owner;
    private final DishBean dish;

    private EmptyClickAction(DishSetDetailsAdapter owner, DishBean dish) {
        this.owner = owner;
        this.dish = dish;
    }

    private static Action1 createInstance(DishSetDetailsAdapter owner, DishBean dish) {
        return new EmptyClickAction(owner, dish);
    }

    public static Action1 create(DishSetDetailsAdapter owner, DishBean dish) {
        return createInstance(owner, dish);
    }

    @Override
    public void call(Object p1) {
        // The emission is cast to Void and not used by the handler.
        DishSetDetailsAdapter.dispatchEmptyGroupClick(owner, dish, ((Void) p1));
    }
}
