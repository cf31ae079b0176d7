/*
 * A unit extended with a normal price and a member price, built from a UnitBean or from an id.
 * equals and equalPartial both compare the price and the unit name, with null and empty names
 * treated alike; equals needs both to match, equalPartial needs either one.
 */
package com.dortevel.menu.bean.basic.dish;

import android.text.TextUtils;

import java.io.Serializable;

/** 单位和相应价格表 */
public class UnitPriceBean extends UnitBean implements Serializable, Cloneable {

    public float price; // 价格
    public float member_price; // 会员价

    public UnitPriceBean() {
    }

    /**
     * Copies id, name, type and default_qty; both prices start at 0.
     */
    public UnitPriceBean(UnitBean unit) {
        this.id = unit.id;
        this.name = unit.name;
        this.type = unit.type;
        this.default_qty = unit.default_qty;

    }

    public UnitPriceBean(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof UnitPriceBean)) {
            return false;
        }

        UnitPriceBean u = (UnitPriceBean) obj;
        boolean isNameEmpty = TextUtils.isEmpty(name);
        boolean isSpecEmpty = TextUtils.isEmpty(u.name);
        // Example: price 10 with names null and empty is equal; price 10 with names large and
        // small is not.
        return price == u.price && isNameEmpty == isSpecEmpty && (isNameEmpty || name.equals(u.name));
    }

    /** 单位规格与单位价格的局部比较 */
    public boolean equalPartial(UnitPriceBean unitPrice) {
        boolean result = false;

        // A null argument gives false.
        if (unitPrice != null) {
            boolean isSelfSpecificationEmpty = TextUtils.isEmpty(name);
            boolean isOtherSpecificationEmpty = TextUtils.isEmpty(unitPrice.name);

            // 价格相同，或规格都为空，或规格名称相同时视为相等
            if (!(price != unitPrice.price && (!isSelfSpecificationEmpty || !isOtherSpecificationEmpty) && (isSelfSpecificationEmpty || isOtherSpecificationEmpty || !name.equals(unitPrice.name)))) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public UnitPriceBean clone() {
        try {
            // Field-by-field copy through Object.clone.
            return (UnitPriceBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
