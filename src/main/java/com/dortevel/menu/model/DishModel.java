/*
 * Singleton model that reads dish property labels from app resources, updates dishes, and deletes
 * dishes and categories through the database helpers, also updating the category cache on a
 * category delete. Deletions happen only when the online flag is set.
 */
package com.dortevel.menu.model;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.category.DishCache;

import java.util.Collection;
import java.util.List;

public class DishModel extends BaseModel {

    private DishModel() {
        // singleton
    }

    public static DishModel getInstance() {
        return InstanceHolder.instance;
    }

    public String[] getDishProperties() {
        return this.getApp().getResources().getStringArray(R.array.dish_property);
    }


    /**
     * When online, it deletes the dishes, then the tea and print rows for each dish id, and
     * returns true. Offline, it changes nothing and returns false.
     */
    public boolean deleteDishes(Collection<DishBean> dishes, boolean isOnLine) {
        boolean result = false;
        if (isOnLine) {
            DishDBUtils.delete(getDBHelper(), dishes);
            for (DishBean bean : dishes) {
                TeaDBUtils.deleteTeaByDishId(getDBHelper(), bean.id);
                DishPrintDBUtils.deleteByDishId(getDBHelper(), bean.id);
            }
            result = true;
        }
        return result;
    }

    /**
     * Online, it removes the category from the cache, then from the database. Offline, it deletes
     * nothing and returns true only when the cache holds no dish with this category id.
     */
    public boolean deleteCategory(CategoryBean category, boolean isOnLine) {
        boolean result = false;
        if (isOnLine) {
            CategoryCache.removeCategory(category);
            CategoryDBUtils.delete(getDBHelper(), category.id);
        } else {
            List<DishBean> dishes = DishCache.getDishesByTypeId(category.id);
            if (dishes.size() <= 0) {
                result = true;
            }
        }
        return result;
    }

    public void updateDish(DishBean bean) {
        DishDBUtils.update(getDBHelper(), bean);
    }

    /**
     * Holds the single instance, created on the first getInstance call under the JVM's
     * class-initialization locking.
     */
    private static class InstanceHolder {
        private static final DishModel instance = new DishModel();
    }
}
