/*
 * Describes one dish chosen inside a set-meal group, mapping the inherited id to JSON "combo_id"
 * and the local o_id to JSON "id". It names itself from the caches, holds its own start mode,
 * urging, remark and cooking methods, and gives the owning order line text and surcharge figures.
 * Its start-mode and urging setters return a changed flag just like the item's, so the item can
 * pass its changes down through the groups.
 */
package com.dortevel.menu.bean.business.dinner.order;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.lib.utils.common.ListUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.UnitCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐中的菜品
 * 
 * @see OrderGroup#combos
 */
public class OrderPkgDish extends PkgDish implements Serializable, Cloneable {

    /**
     * The inherited id is written and read under the JSON key "combo_id", which keeps it apart
     * from o_id.
     */
    @JSONField(name = "combo_id")
    public int getComboId() {
        return this.id;
    }

    @JSONField(name = "combo_id")
    public void setComboId(int id) {
        this.id = id;
    }

    /**
     * Exposes o_id as JSON "id"; the o_id field itself is excluded from JSON so the key is not
     * emitted twice.
     */
    @JSONField(name = "id")
    public Integer getId() {
        return this.o_id;
    }

    @JSONField(name = "id")
    public void setId(int id) {
        this.o_id = id;
    }

    // 商品
    @JSONField(name = "unit")
    public String unitName = ""; // 规格名称
    public String name = ""; // 商品名称
    // UI
    @JSONField(deserialize = false, serialize = false)
    public boolean isEnabled; // 用于标识某个子套餐是否可选（如:重复选了同一道，就不可选）
    @JSONField(deserialize = false, serialize = false)
    public Integer o_id; // 附加id
    public int service_mode = 0; // 是否起菜(套餐)
    @JSONField(deserialize = false, serialize = false)
    public boolean is_urged; // 是否加急(套餐)
    public String remark = ""; // 备注(套餐)

    @JSONField(name = "cookways")
    public ArrayList<CookWayBean> selectedCookways = new ArrayList<>(); // 做法(套餐)

    public OrderPkgDish() {
    }

    /**
     * Looks up the display name and unit name from DishCache and UnitCache by the ids copied from
     * pkgDish, so both caches must already hold those entries.
     */
    public OrderPkgDish(PkgDish pkgDish) {
        super(pkgDish);
        this.name = DishCache.getDishById(this.dish_id).name;
        this.unitName = UnitCache.getUnitById(this.unit_id).name;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean setServiceMode(int service_mode) {
        // Returns false only when both the old and new mode are 0, matching
        // OrderItemBean.setServiceMode so the parent's flag holds true at this level too.
        if (service_mode == 0 && this.service_mode == 0) {
            return false;
        } else {
            this.service_mode = service_mode;
            return true;
        }
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean setUrged() {
        if (is_urged) {
            return false;
        } else {
            is_urged = true;
            return true;
        }
    }

    /**
     * Joins the remark and the method names with spaces and trims the result: remark "mild" with
     * methods fried and salty gives "mild fried salty".
     */
    public String getStringRemark() {
        StringBuilder remarkBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(this.remark)) {
            remarkBuilder.append(this.remark).append(" ");
        }
        if (this.selectedCookways != null && this.selectedCookways.size() > 0) {
            for (int i = 0; i < this.selectedCookways.size(); i++) {
                String cookwayName = this.selectedCookways.get(i).name;
                if (i == this.selectedCookways.size() - 1) {
                    remarkBuilder.append(cookwayName);
                } else {
                    remarkBuilder.append(cookwayName).append(" ");
                }
            }
        }
        return remarkBuilder.toString().trim();
    }

    /**
     * A method with isAddForNum 0 adds its add_price once. Any other method scales add_price by
     * this dish's qty inside the set and by the set's remaining quantity, so 2 × 2 × 3 = 12. A
     * remaining quantity of 0 adds nothing.
     */
    public float getAddPrice(float leftQty) {
        float price = 0;
        if (leftQty != 0) {
            for (CookWayBean item : this.selectedCookways) {
                price += item.isAddForNum == 0 ? item.add_price : item.add_price * this.qty * leftQty;
            }
        }
        return price;
    }

    @Override
    public OrderPkgDish clone() {
        // After the superclass copy, the cooking-method list is rebuilt from element clones so the
        // copy can change its methods on its own.
        OrderPkgDish object = (OrderPkgDish) super.clone();
        object.selectedCookways = new ArrayList<>();
        for (CookWayBean item : selectedCookways) {
            object.selectedCookways.add(item.clone());
        }
        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        // super.equals must also agree before the remark and the cooking-method list are compared.
        if (!(o instanceof OrderPkgDish) || !super.equals(o)){
            return false;
        }

        OrderPkgDish other = (OrderPkgDish) o;
        return TextUtils.equals(remark, other.remark)
                && ListUtils.isSameList(selectedCookways, other.selectedCookways);
    }

    @JSONField(deserialize = false, serialize = false)
    public List<CookWayBean> getCookwaysCharge() {
        List<CookWayBean> orderTakes = new ArrayList<>();
        if (this.selectedCookways != null && this.selectedCookways.size() > 0) {
            for (CookWayBean entity : this.selectedCookways) {
                if (entity.add_price != 0) {
                    orderTakes.add(entity);
                }
            }
        }
        return orderTakes;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getCookwaysFree() {
        StringBuilder cookwaysBuilder = new StringBuilder();
        if (this.selectedCookways != null && this.selectedCookways.size() > 0) {
            for (CookWayBean entity : this.selectedCookways) {
                if (entity.add_price == 0) {
                    cookwaysBuilder.append(entity.name).append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(remark)) {
            cookwaysBuilder.append(remark);
        }
        return cookwaysBuilder.toString();
    }
}
