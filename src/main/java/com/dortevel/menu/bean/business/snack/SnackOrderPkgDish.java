/*
 * Describes a dish chosen inside a set-meal group, adding display and ordering data to PkgDish: a
 * name, a unit priced at the package's price, a category, cookways, a remark and a packaging flag.
 * The constructor that takes a PkgDish fills these from the dish, unit and category caches, so the
 * dish_id, the unit_id and the dish's type_id must all be present there. SnackOrderItemBean uses
 * getAddPrice for add-on totals and packageDish or is_packaged for packaging. JSON output renames
 * id to meal_detail_id and writes the flag as package_flag 1 or 0.
 */
package com.dortevel.menu.bean.business.snack;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.BaseCategoryBean;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.PkgUnitBean;
import com.dortevel.menu.lib.utils.common.ListUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.UnitCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐中的菜品
 */
public class SnackOrderPkgDish extends PkgDish implements Serializable {
    public String name;
    public PkgUnitBean unit;
    public BaseCategoryBean category;
    public ArrayList<SnackCookwayBean> cookways = new ArrayList<>();

    /**
     * 菜品备注
     */
    public String remark;

    /**
     * 是否是打包
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean is_packaged;

    public SnackOrderPkgDish() {
    }

    public SnackOrderPkgDish(PkgDish pkgDish) {
        // super(pkgDish) must run first, because dish_id and unit_id below come from it.
        super(pkgDish);
        DishBean dish = DishCache.getDishById(dish_id);
        this.name = dish.name;

        UnitBean unitBean = UnitCache.getUnitById(unit_id);
        unit = new PkgUnitBean();
        unit.id = unitBean.id;
        unit.name = unitBean.name;
        // The price comes from the package entry's unit_price rather than the cached unit, so a
        // dish can cost differently inside a set meal.
        unit.price = pkgDish.unit_price;

        // category
        CategoryBean cate = CategoryCache.getCategoryById(dish.type_id);
        category = new BaseCategoryBean();
        category.id = cate.id;
        // The category name comes from the cached category's first_name.
        category.name = cate.first_name;
    }

    @JSONField(name = "meal_detail_id")
    public long getMealDetailId() {
        return id;
    }

    /**
     * Sent as package_flag 1 or 0, because is_packaged itself is excluded from JSON.
     */
    @JSONField(name = "package_flag")
    public int getPackaged() {
        return is_packaged ? 1 : 0;
    }

    /**
     * 打包操作
     */
    public void packageDish() {
        is_packaged = !is_packaged;
    }

    /**
     * 返回备注和做法拼接的串
     *
     * @return 备注和做法串
     */
    @JSONField(deserialize = false, serialize = false)
    public String getStringRemark() {
        // Joins the remark and cookway names with single spaces and trims the result. Example:
        // remark "mild" with cookways "egg" and "tofu" gives "mild egg tofu", and a remark alone
        // loses its trailing space.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(remark))
            builder.append(remark).append(" ");

        if (cookways != null && cookways.size() > 0) {
            for (int i = 0; i < cookways.size(); i++) {
                String str = cookways.get(i).name;
                if (i == cookways.size() - 1) {
                    builder.append(str);
                } else {
                    builder.append(str).append(" ");
                }
            }
        }
        return builder.toString().trim();
    }

    /**
     * 计算加料金额
     *
     * @return 加料金额
     */
    @JSONField(deserialize = false, serialize = false)
    public float getAddPrice(float dishQty) {
        float addPrice = 0;
        // dishQty is the ordering item's qty, and 0 charges no add-ons. A cookway with isAddForNum
        // 0 charges add_price once per line; any other cookway scales by this dish's qty and
        // dishQty. Example: add_price 2, qty 2, dishQty 3 gives 12, while a flat cookway adds 2.
        if (dishQty == 0) {
            return addPrice;
        }
        for (CookWayBean cookWayBean : cookways) {
            if (cookWayBean.isAddForNum == 0) {
                addPrice += cookWayBean.add_price;
            } else {
                addPrice += cookWayBean.add_price * qty * dishQty;
            }
        }
        return addPrice;
    }

    /**
     * 获取收费的做法/加料
     *
     * @return 收费的做法，没有则空的List
     */
    @JSONField(deserialize = false, serialize = false)
    public List<CookWayBean> getCookwaysCharge() {
        List<CookWayBean> list = new ArrayList<>();
        if (cookways != null && cookways.size() > 0) {
            for (CookWayBean cookWay : cookways) {
                if (cookWay.add_price != 0) {
                    list.add(cookWay);
                }
            }
        }
        return list;
    }

    /**
     * 获取免费的做法
     *
     * @return 做法和特殊要求串
     */
    @JSONField(deserialize = false, serialize = false)
    public String getCookwaysFree() {
        StringBuilder builder = new StringBuilder();
        if (cookways != null && cookways.size() > 0) {
            for (CookWayBean cookWay : cookways) {
                if (cookWay.add_price == 0) {
                    builder.append(cookWay.name).append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(remark)) {
            builder.append(remark);
        }
        return builder.toString();
    }

    @Override
    public SnackOrderPkgDish clone() {
        // Cookways get a new list of cloned entries, so the copy's add-ons are independent of the
        // original's.
        SnackOrderPkgDish copy = (SnackOrderPkgDish) super.clone();
        copy.cookways = new ArrayList<>();
        for (SnackCookwayBean cookway : this.cookways) {
            copy.cookways.add(cookway.clone());
        }
        return copy;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof SnackOrderPkgDish)) {
            return false;
        }

        if (!super.equals(object)) {
            return false;
        }

        SnackOrderPkgDish other = (SnackOrderPkgDish) object;
        // On top of PkgDish equality, remark and cookways must also match for two combos to count
        // as the same, and SnackOrderGroup.equals relies on this.
        if (!TextUtils.equals(this.remark, other.remark)) {
            return false;
        }

        return ListUtils.isSameList(this.cookways, other.cookways);
    }

}
