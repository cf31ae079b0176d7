/*
 * Serves the ordering menu from in-memory caches and filters out whatever cannot be sold right
 * now. Category and dish lists pass through isCategoryAvailable and isDishAvailable. A dish is
 * sellable only if it is enabled, is not a weighed dish during snack business, and its category is
 * sellable. A category is sellable unless it is hidden; if it lists served markets, it is sellable
 * only when no current market is set or the current market read from the database is among them.
 * The business type from setBusinessType is the only state the filters read. Lookups of a single
 * dish or of cooking methods return cache contents unfiltered.
 */
package com.dortevel.menu.service2;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.model.cache.category.DishCache;

import java.util.ArrayList;
import java.util.List;

public class MenuDataSourceImpl implements MenuDataSource {
    /**
     * Used only to read the current market from the database during category checks.
     */
    private final MenuDBHelper dbHelper;
    /**
     * Null until setBusinessType is called; while it is not SNACK, weighed dishes stay sellable.
     */
    private BusinessType businessType;

    public MenuDataSourceImpl(MenuDBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    @Override
    public List<CategoryBean> getCategories() {
        List<CategoryBean> categories = new ArrayList<>();
        // A new list is built on each call, but the beans in it are the cached ones.
        for (CategoryBean category : CategoryCache.getCategories()) {
            if (isCategoryAvailable(category)) {
                categories.add(category);
            }
        }
        return categories;
    }

    @Override
    public List<DishBean> getDishesByCategory(String categoryId) {
        List<DishBean> dishes = new ArrayList<>();
        for (DishBean dish : DishCache.getDishesByTypeId(categoryId)) {
            if (isDishAvailable(dish)) {
                dishes.add(dish);
            }
        }
        return dishes;
    }

    @Override
    public List<DishBean> searchDishes(String keyword) {
        List<DishBean> results = new ArrayList<>();
        // Matching ignores case across name, spell and sn. An empty keyword matches every sellable
        // dish, and a null keyword or null field throws. For example, "AB" becomes "ab" and
        // matches a dish whose sn is "xab1".
        keyword = keyword.toLowerCase();
        for (DishBean dish : DishCache.getDishes()) {
            if (isDishAvailable(dish)
                && (dish.name.toLowerCase().contains(keyword)
                || dish.spell.toLowerCase().contains(keyword)
                || dish.sn.toLowerCase().contains(keyword))) {
                results.add(dish);
            }
        }
        return results;
    }

    @Override
    public DishBean getDish(String dishId) {
        // No availability check is applied here, so a disabled dish is still returned.
        return DishCache.getDishById(dishId);
    }

    @Override
    public List<CookWayTypeBean> getCookWayTypes() {
        return CookWayTypeCache.getCookWayTypes();
    }

    @Override
    public List<CookWayBean> getCookWays(String cookWayTypeId) {
        return CookWayCache.getCookWaysByTypeId(cookWayTypeId);
    }

    private boolean isDishAvailable(DishBean dish) {
        if (dish.is_disabled != 0) { //已停售
            return false;
        } else if (businessType == BusinessType.SNACK && dish.is_weight != 0) { // 快餐不能销售称重
            return false;
        } else if (!isCategoryAvailable(CategoryCache.getCategoryById(dish.type_id))) { //所在的菜品类型不可售
            return false;
        }
        return true;
    }

    private boolean isCategoryAvailable(CategoryBean category) {
        if (category == null || category.hide) { //其他原因不可售
            return false;
        }

        if (category.served_markets == null || category.served_markets.size() == 0) { //没有适用市场时可售
            return true;
        }

        // For categories with served markets, this database read runs once per check, so filtering
        // a dish list repeats it for each dish.
        MarketBean curMarket = MarketDBUtils.queryCurMarket(dbHelper);
        if (curMarket == null) { //当前没有设置为市场菜
            return true;
        }

        for (MarketBean servedMarket : category.served_markets) {
            if (TextUtils.equals(curMarket.id, servedMarket.id)) { //当前设置的市场在适用范围内
                return true;
            }
        }
        return false;
    }
}
