/*
 * Reduces a dish category to its id and first_name. The order's discountPlan parses this id as a
 * long, so an id that is not numeric fails there.
 */
package com.dortevel.menu.bean.business.snack;

import com.dortevel.menu.bean.basic.dish.CategoryBean;

/**
 * 菜品类别
 *
 */
public class SnackDishTypeBean {

    /** id */
    public String id;

    /** 类别名称 */
    public String name;

    /**
     * 以菜品类别构造菜品类别（仅用一级类别）
     * @param categoryBean
     * @return
     */
    public static SnackDishTypeBean copyFromDishCategory(CategoryBean categoryBean) {
        SnackDishTypeBean snackDishTypeBean = new SnackDishTypeBean();
        snackDishTypeBean.id = categoryBean.id;
        snackDishTypeBean.name = categoryBean.first_name;
        return snackDishTypeBean;
    }
}
