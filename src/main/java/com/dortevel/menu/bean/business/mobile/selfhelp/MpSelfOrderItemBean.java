/*
 * Represents one line of a self-help order: the dish, its unit and price, the ordered and returned
 * quantities, and its package groups or cookways. leftQty and returnSubTotal derive what remains
 * and what the returned part is worth, toCookwaysString builds label text, and clone copies the
 * nested lists so a copy can be edited apart from the original.
 */
package com.dortevel.menu.bean.business.mobile.selfhelp;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 订单item
 * <p/>
 */

public class MpSelfOrderItemBean extends BaseBean implements Serializable, Cloneable {

    /** - 菜品 */
    public DishBean dish;
	/** - 菜品名 */
    public String name;
	/** - 单价 */
    public float price;
	/** - 数量 */
    public float qty;
	/** - 退菜数量 */
    public float returned_qty;
	/** - 单位 */
    public UnitPriceBean unit;

    public float leftQty() {
        // qty 3 with returned_qty 1 leaves 2; fractional quantities pass through unchanged.
        return this.qty - this.returned_qty;
    }

    /**
     * - 套餐组成, 顺序按后台默认排序.
     */
    @Nullable
    public List<ComOrderGroup> groups;

    /**
     * - cookway列表，顺序按后台默认排序.
     */
    @Nullable
    public List<ComOrderCookwayBean> cookways;


    public float returnSubTotal() {
        // Starts from unit.price, not the price field, times returned_qty: 12.5 times 2 gives 25.
        // Expects unit and dish set, and groups set when the dish is not single.
        float subtotal = this.unit.price * returned_qty;
        if (this.dish.isSingle()) {
            if (this.cookways != null && this.cookways.size() > 0) {
                for (ComOrderCookwayBean cookway: this.cookways) {
                    // Each cookway's extra charge is worked out from both the ordered and the
                    // returned quantity.
                    subtotal += cookway.base_info.addPrice(this.qty, this.returned_qty);
                }
            }
        } else {
            for (ComOrderGroup group: this.groups) {
                // 只计算可选组
                if (group.base_info.optional == 1) {
                    for (ComOrderPkgDish combo: group.combos) {
                        subtotal += combo.getSubTotal(returned_qty);
                    }
                }
            }
        }
        return MoneyFormatter.round(subtotal);
    }


    /**
     * 做法名称，以逗号分隔.
     */
    public String toCookwaysString() {
        StringBuilder sb = new StringBuilder();
        if (this.cookways != null && this.cookways.size() >  0 ) {
            // Commas go only between names: cookways named A and B give "A,B"; null or empty
            // cookways give an empty string.
            for (int k = 0; k < cookways.size(); k++) {
                String item = cookways.get(k).base_info.name;
                if (k == cookways.size() - 1) {
                    sb.append(item);
                } else {
                    sb.append(item).append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 本地补充的餐单标识，是打印餐单的时候可以筛选出来的pkg_dish.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<ComOrderPkgDish> printable_pkg_dishes = new ArrayList<>();



    @Override
    public MpSelfOrderItemBean clone() {

        MpSelfOrderItemBean ret = (MpSelfOrderItemBean) super.clone();

        // Requires unit to be set; groups, cookways and printable_pkg_dishes each get a new list
        // of cloned elements.
        ret.unit = this.unit.clone();

        if (this.groups != null) {
            ret.groups = new ArrayList<>();
            for (ComOrderGroup group : groups) {
                ret.groups.add(group.clone());
            }
        }
        if (this.cookways != null) {
            ret.cookways = new ArrayList<>();
            for (ComOrderCookwayBean cookway : cookways) {
                ret.cookways.add(cookway.clone());
            }
        }

        ret.printable_pkg_dishes = new ArrayList<>();
        for (ComOrderPkgDish item: printable_pkg_dishes) {
            ret.printable_pkg_dishes.add(item.clone());
        }

        return ret;
    }
}
