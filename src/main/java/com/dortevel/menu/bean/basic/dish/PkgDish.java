/*
 * One selectable dish inside a Group: which dish and unit, the quantity, a default-choice flag and
 * an optional unit price. The copy constructor and clone are how Group duplicates its items.
 * Equality compares dish_id, qty and unit_id only, so two entries that differ in price or default
 * flag are equal.
 */
package com.dortevel.menu.bean.basic.dish;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** 套餐项目：属于分组 */
public class PkgDish implements Serializable, Cloneable {
    public int id;
    public String dish_id; // 配菜的菜品ID
    public float qty = 1; // 数量
    /**
     * Read and written in JSON under the key is_default.
     */
    @JSONField(name = "is_default")
    public int selected = 0; // 是否默认选择
    public int unit_id; // 单位ID
    @Nullable
    public Float unit_price;
    public String category_id;

    public PkgDish() {
    }

    /**
     * Takes the dish id and the unit's id and price; qty keeps its default of 1.
     */
    public PkgDish(DishBean dishBean, UnitPriceBean unitPrice) {
        this.dish_id = dishBean.id;
        this.unit_id = unitPrice.id;
        this.unit_price = unitPrice.price;
    }

    public PkgDish(PkgDish from) {
        this.id = from.id;
        this.dish_id = from.dish_id;
        this.qty = from.qty;
        this.selected = from.selected;
        this.unit_id = from.unit_id;
        this.unit_price = from.unit_price;
    }

    @JSONField(serialize = false)
    public float getUnitPrice() {
        // A missing price reads as 0.
        return unit_price != null ? unit_price : 0;
    }

    @Override
    public PkgDish clone() {
        try {
            // The fields are primitives, strings and a boxed Float, so the shallow copy shares no
            // mutable state.
            return (PkgDish) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PkgDish)) return false;
        PkgDish that = (PkgDish) o;
        return TextUtils.equals(this.dish_id, that.dish_id) && this.qty == that.qty && this.unit_id == that.unit_id;
    }

}
