/*
 * Carries a dish order for the category given by category_id. dishes holds SortDishKeyBean entries
 * that each carry only an id, and SortDishesResponse reuses the same entry type.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

public class SortDishesRequest extends BaseShopRequest {

    public final String category_id;
    public final List<SortDishKeyBean> dishes;

    public SortDishesRequest(String categoryId, List<SortDishKeyBean> beans) {
        category_id = categoryId;
        dishes = beans;
    }

    public static class SortDishKeyBean {
        public String id;
    }

}
