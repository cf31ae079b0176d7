/*
 * Click listener tied to one dish row. It holds the SelectDishDialog adapter and the DishBean it
 * was created for. On a click it passes that dish and the clicked view to the adapter's
 * selectDish.
 */
package com.dortevel.menu.ui.data.dish;

import android.view.View;

import com.dortevel.menu.bean.basic.dish.DishBean;

/**
 * 商品条目点击监听器
 */
final class DishClickListener implements View.OnClickListener {

    private final SelectDishDialog.DishAdapter adapter;
    private final DishBean dish;

    private DishClickListener(SelectDishDialog.DishAdapter dishAdapter, DishBean bean) {
        adapter = dishAdapter;
        dish = bean;
    }

    /**
     * 构造
     */
    public static View.OnClickListener create(SelectDishDialog.DishAdapter adapter, DishBean bean) {
        return new DishClickListener(adapter, bean);
    }

    private static View.OnClickListener createForDish(SelectDishDialog.DishAdapter adapter, DishBean bean) {
        return new DishClickListener(adapter, bean);
    }

    @Override
    public void onClick(View view) {
        adapter.selectDish(dish, view);
    }
}
