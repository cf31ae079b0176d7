/*
 * Holds a list of category id entries, reusing the request's entry type.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

import java.util.List;

public class SortCategoriesResponse {

    public List<SortCategoriesRequest.SortCategoryKeyBean> categories;

}
