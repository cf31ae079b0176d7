/*
 * Holds the dish returned after a modify, as a plain field.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.bean.basic.dish.DishBean;

/**
 * 修改菜品
 */
public class ModifyDishResponse {
    public DishBean dish;
}
