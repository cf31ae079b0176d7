/*
 * Set-meal group as used on an order: the inherited items list holds the choices, and combos holds
 * the dishes picked for the order. The Group constructor seeds combos from the items marked
 * selected. setGroup rebuilds items from combos plus any new choices, and the other methods look
 * up, remove or update combos. clone gives each copy its own combos list of cloned dishes.
 */
package com.dortevel.menu.bean.business.dinner.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.lib.utils.common.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import junit.framework.Assert;

/**
 * 订单使用的菜品组合
 *
 */
public class OrderGroup extends Group implements Serializable, Cloneable {
    public ArrayList<OrderPkgDish> combos;


    //记录被移除项的位置
    @JSONField(deserialize = false, serialize = false)
    public Stack<Integer> removeStack = new Stack<Integer>();

    public OrderGroup() {
        this.combos = new ArrayList<>();
    }

    public OrderGroup(Group group) {
        super(group);
        this.combos = new ArrayList<>();
        // Each item with selected == 1 becomes an OrderPkgDish in combos.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected == 1) {
                OrderPkgDish item = new OrderPkgDish(items.get(i));
                combos.add(item);
            }
        }
        // After combos are built, an optional group resets qty to 0 on every item in items.
        if (group.optional == 1) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).qty = 0;
            }
        }

    }

    /**
     * 深拷贝combos，克隆失败时返回null
     */
    @Override
    public OrderGroup clone() {
        OrderGroup orderGroup = null;
        try {
            orderGroup = (OrderGroup) super.clone();
            orderGroup.combos = new ArrayList<>();
            for (OrderPkgDish combo : combos) {
                orderGroup.combos.add(combo.clone());
            }
        } catch (CloneNotSupportedException e) {
            // Callers get null instead of an exception, so a failed clone must be checked for.
            orderGroup = null;
        }
        return orderGroup;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setGroup(Group group) {
        super.group_id = group.group_id;
        super.name = group.name;
        super.limit = group.limit;
        super.optional = group.optional;
        // Items are rebuilt with the current combos first, then the group's choices that are not
        // already present by id and dish_id.
        super.items.clear();
        super.items.addAll(combos);
        // 前面items使用混合类型，下面这个过程items就完全没有变化，只有items可能新增项
        for (PkgDish item : group.items) {
            if (isPkgDishExist(item.id, item.dish_id) == false) {
                if (group.optional == 1) {
                    // This sets qty to 0 on the passed group's own item objects, which are then
                    // shared with items.
                    item.qty = 0;
                }
                super.items.add(item);
            }
        }

    }

    @JSONField(deserialize = false, serialize = false)
    public int getSelectedSize() {
        return combos.size();
    }

    @JSONField(deserialize = false, serialize = false)
    public OrderPkgDish getSelectedAt(int index) {
        return combos.get(index);
    }

    /**
     * 按id移除combos中的项
     *
     * @param id
     */
    public void removeAtComboId(int id) {
        for (OrderPkgDish orderPkgDish : combos) {
            if (orderPkgDish.id == id) {
                // Breaking right after the removal ends the for-each before its iterator checks
                // for changes; only the first match is removed.
                combos.remove(orderPkgDish);
                break;
            }
        }
    }

    /**
     * 按id查找combos中的项，找不到返回null
     *
     * @param id
     */
    @JSONField(serialize = false)
    public OrderPkgDish getAtComboId(int id) {
        for (OrderPkgDish orderPkgDish : combos) {
            if (orderPkgDish.id == id) {
                return orderPkgDish;
            }
        }
        return null;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setServiceMode(int mode) {
        // Applies only to combos; unselected choices in items keep their mode.
        for (OrderPkgDish orderPkgDish : combos) {
            orderPkgDish.service_mode = mode;
        }
    }

    @JSONField(deserialize = false, serialize = false)
    public void setUrged() {
        for (OrderPkgDish orderPkgDish : combos) {
            orderPkgDish.is_urged = true;
        }
    }

    public void addSelectItem(OrderPkgDish item) {
        // 默认调用这个时没有超过总数
        Assert.assertTrue(combos.size() < limit);
        combos.add(item);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderGroup)) return false;
        // Equal only when the Group fields match and the combos match per ListUtils.isSameList.
        if (!super.equals(o)) return false;
        OrderGroup that = (OrderGroup) o;
        return ListUtils.isSameList(combos, that.combos);
    }

}
