/*
 * A set-meal group: its id, name, choice limit, total limit and the PkgDish entries offered in it,
 * mapped to JSON with renamed keys. The copy constructor and clone both give the new group its own
 * list of copied PkgDish objects, so changing an item of the copy leaves the source's items as
 * they were. Equality depends on group_id alone.
 */
package com.dortevel.menu.bean.basic.dish;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BasicDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐：Dishbean中附带
 */
public class Group extends BasicDataBean implements Serializable, Cloneable {
    @JSONField(name = "id")
    public long group_id;
    @JSONField(name = "group_name")
    public String name; // 分组名称
    // 可选的分组数量
    @JSONField(name = "optional_num")
    public int limit;
    public int optional; // 是否可选
    public float limited_qty; // 总限量
    @JSONField(name = "dishlist")
    public List<PkgDish> items = new ArrayList<>(); // 每组选择菜品

    public Group() {
    }

    public Group(Group from) {
        this.group_id = from.group_id;
        this.name = from.name;
        this.limit = from.limit;
        this.optional = from.optional;
        this.limited_qty = from.limited_qty;
        for (PkgDish pkg : from.items) {
            items.add(new PkgDish(pkg));
        }
    }

    public String getName() {
        return name;
    }

    /**
     * 获取当前分组中的菜品个数
     */
    @JSONField(serialize = false)
    public int getDishCount() {
        // Counts runs of equal dish_id among consecutive items. The result is the number of
        // distinct dishes only when entries for one dish sit next to each other. Example: ids A,
        // A, B give 2; A, B, A give 3.
        int count = 0;
        String tmpId = null;
        for (PkgDish pkg : items) {
            if (!TextUtils.equals(tmpId, pkg.dish_id)) {
                count++;
                tmpId = pkg.dish_id;
            }
        }
        return count;
    }

    /** 分组中是否存在相同配菜 */
    @JSONField(serialize = false)
    public boolean isPkgDishExist(int pos, String dishId) {
        // True when some item matches both the position id and the dish id; a null dishId matches
        // only items whose dish_id is null.
        for (PkgDish pkg : items) {
            if (pkg.id == pos && TextUtils.equals(pkg.dish_id, dishId))
                return true;
        }
        return false;
    }

    @Override
    public Group clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the item list is replaced before the copied
        // items are added.
        Group group = (Group) super.clone();
        group.items = new ArrayList<>();
        for (PkgDish pkgDish : items) {
            group.items.add(pkgDish.clone());
        }
        return group;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Group)) return false;
        Group group = (Group) o;
        return this.group_id == group.group_id;
    }
}
