package com.dortevel.menu.service2;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.BusinessType;

import java.util.List;

/**
 * Menu queries served from in-memory caches. Categories, dishes by category and search results
 * exclude items that cannot be sold. getDish, getCookWayTypes and getCookWays return cache
 * contents without that filter.
 */
public interface MenuDataSource {
    void setBusinessType(BusinessType businessType);

    /**
     * 获取分类列表
     *
     * @return 返回分类列表
     */
    List<CategoryBean> getCategories();

    /**
     * 获取某个分类下面的所有可售菜品
     *
     * @param categoryId 分类ID
     * @return 返回某个分类下面的所有可售菜品
     */
    List<DishBean> getDishesByCategory(String categoryId);

    /**
     * 菜品搜索
     *
     * @param keyword 关键词
     * @return 返回搜索结果
     */
    List<DishBean> searchDishes(String keyword);

    /**
     * 获取菜品信息
     *
     * @param dishId 菜品ID
     * @return 返回菜品信息
     */
    DishBean getDish(String dishId);

    /**
     * 获取做法分类列表
     *
     * @return 返回做法分类列表
     */
    List<CookWayTypeBean> getCookWayTypes();

    /**
     * 获取某个做法分类下的做法
     *
     * @param cookWayTypeId 做法分类ID
     * @return 返回某个做法分类下的所有做法
     */
    List<CookWayBean> getCookWays(String cookWayTypeId);
}
