/*
 * Carries a category order as a list of SortCategoryKeyBean entries, each holding only an id. The
 * constructor stores the given list without copying it.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

public class SortCategoriesRequest extends BaseShopRequest {

    public final List<SortCategoryKeyBean> categories;

    public SortCategoriesRequest(List<SortCategoryKeyBean> categories) {
        this.categories = categories;
    }

    public static class SortCategoryKeyBean {
        public String id;
    }

}
