/*
 * Holds a category id, as an int, and a list of dish id entries.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import java.util.List;

public class SortDishesResponse {

    public int category_id;
    public List<SortDishesRequest.SortDishKeyBean> dishes;

}
