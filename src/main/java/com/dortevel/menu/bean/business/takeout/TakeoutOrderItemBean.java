/*
 * Takeout order item with quantity, returned quantity, unit price and optional cookways, plus the
 * price arithmetic built on them. leftQty gives the quantity still kept. getSubTotal and
 * getAddPrice price that kept part. getReturnedSubTotal and getReturnedAddPrice price the returned
 * part, ending as a negative amount. clone deep-copies the dish, the unit and any non-empty
 * cookway and group lists.
 */
package com.dortevel.menu.bean.business.takeout;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单项：通用
 *
 */

public class TakeoutOrderItemBean implements Cloneable {

    public long id;
    public DishBean dish;
    public UnitPriceBean unit;
    public String name;
    /**
     * 数量
     */
    public float qty;
    public float returned_qty;
    /**
     * 单价
     */
    public float price;
    public String remark;

    public long created_at;
    public long updated_at;

    // 属性
    @Nullable
    public List<ComOrderCookwayBean> cookways;
    // 属性集
    @Nullable
    public List<ComOrderGroup> groups;


    @Override
    public TakeoutOrderItemBean clone() {
        try {
            TakeoutOrderItemBean clone = (TakeoutOrderItemBean) super.clone();
            // dish and unit must be non-null. An empty cookways or groups list is not rebuilt, so
            // the clone keeps the same list object.
            clone.dish = dish.clone(); //深拷贝_1
            clone.unit = unit.clone(); //深拷贝_2
            if (cookways != null && cookways.size() > 0) {
                clone.cookways = new ArrayList<>();
                for (ComOrderCookwayBean thisCookway : cookways) {
                    clone.cookways.add(thisCookway.clone());
                }
            }
            if (groups != null && groups.size() > 0) {
                clone.groups = new ArrayList<>();
                for (ComOrderGroup thisGroup : groups) {
                    clone.groups.add(thisGroup.clone());
                }
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 不参与序列化的字段
     */
    @JSONField(deserialize = false, serialize = false)
    public float getSubTotal() {
        // Unit price times the kept quantity, without cookway surcharges; qty 3, returned_qty 1
        // and price 10 give 20.
        return leftQty() * unit.price;
    }

    @JSONField(deserialize = false, serialize = false)
    public float getReturnedSubTotal() {
        float returnedTotal = returned_qty * unit.price;
        /*最后返回结果记得加上返回附加价格*/
        returnedTotal += getReturnedAddPrice();
        // Negated so it acts as a deduction when added to totals; returned_qty 1, price 10 and a
        // per-unit surcharge of 2 give -12.
        return -returnedTotal;
    }

    public float leftQty() {
        return qty - returned_qty;
    }

    @JSONField(deserialize = false, serialize = false)
    public float getAddPrice() {
        float addPrice = 0f;
        if (cookways == null || cookways.size() == 0) {
            return addPrice;
        }
        for (ComOrderCookwayBean cookway : cookways) {
            // isAddForNum 1 charges the surcharge once per kept unit; any other value charges it
            // once. A per-unit 2 and a flat 3 with qty 3 and returned_qty 1 give 2*2+3 = 7.
            if (cookway.base_info.isAddForNum == 1) {
                addPrice += cookway.base_info.getAddPrice() * leftQty();
            } else {
                addPrice += cookway.base_info.getAddPrice();
            }
        }
        return addPrice;
    }

    public float getReturnedAddPrice() {
        float addPrice = 0f;
        //无退菜,return 0
        if (returned_qty == 0 || cookways == null || cookways.size() == 0) {
            return addPrice;
        }
        //全部退菜,先计入不按数量的附加价格
        if (returned_qty == qty) {
            // The exact float comparison above picks the full-return case; getAddPrice then sees
            // leftQty 0, so only flat surcharges count. Qty 2 fully returned with per-unit 2 and
            // flat 3 gives 3 + 2*2 = 7. Returning 1 of 3 gives only 2, so the flat surcharge stays
            // with the kept part.
            addPrice = getAddPrice();
        }
        //按数量的附加价格按退菜数量求值
        for (ComOrderCookwayBean cookway : cookways) {
            if (cookway.base_info.isAddForNum == 1) {
                addPrice += cookway.base_info.getAddPrice() * returned_qty;
            }
        }
        return addPrice;
    }
}
