/*
 * Extends a dish's Group with combos, the package dishes actually chosen in that group of a set
 * meal, and handles seeding, lookup by id, adding, cloning and equality for them. The constructor
 * that takes a Group seeds combos from the items marked selected and, for optional groups, sets
 * every item's qty to 0. addSelectItem keeps combos below the group's limit by assertion.
 */
package com.dortevel.menu.bean.business.snack;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.lib.utils.common.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

import junit.framework.Assert;

/**
 * 套餐分组
 */
public class SnackOrderGroup extends Group implements Serializable {
    public ArrayList<SnackOrderPkgDish> combos = new ArrayList<>();

    public SnackOrderGroup() {

    }

    public SnackOrderGroup(Group group) {
        super(group);

        // 新建套餐的时候，把默认选中的菜copy过来
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).selected == 1) {
                SnackOrderPkgDish serializableItem = new SnackOrderPkgDish(this.items.get(i));
                combos.add(serializableItem);
            }
        }
        // 可选的套餐，所有菜品数量清零
        if (group.optional == 1) {
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).qty = 0;
            }
        }
    }


    /**
     * Written to JSON as meal_id, carrying group_id.
     */
    @JSONField(name = "meal_id")
    public long getMealId() {
        return group_id;
    }

    @JSONField(deserialize = false, serialize = false)
    public int getSelectedSize() {
        return combos.size();
    }

    /**
     * Removes only the first combo with a matching id. The break right after remove is needed,
     * because continuing the for-each over the modified ArrayList would throw
     * ConcurrentModificationException.
     */
    public void removeAtComboId(int comboId) {
        for (SnackOrderPkgDish combo : combos) {
            if (combo.id == comboId) {
                combos.remove(combo);
                break;
            }
        }
    }

    /**
     * Returns the first combo with that id, or null when none matches.
     */
    @JSONField(serialize = false)
    public SnackOrderPkgDish getAtComboId(int comboId) {
        SnackOrderPkgDish existItem = null;
        for (SnackOrderPkgDish combo : combos) {
            if (combo.id == comboId) {
                existItem = combo;
                break;
            }
        }
        return existItem;
    }

    public void addSelectItem(SnackOrderPkgDish selectItem) {
        // The check runs before adding: with limit 2, a third add fails the assertion instead of
        // growing combos.
        Assert.assertTrue(combos.size() < this.limit);
        combos.add(selectItem);
    }

    @Override
    public SnackOrderGroup clone() {
        SnackOrderGroup copy = null;
        try {
            copy = (SnackOrderGroup) super.clone();
            // super.clone is shallow, so combos is replaced by a new list of cloned combos and the
            // copy shares none of them.
            copy.combos = new ArrayList<>();
            for (SnackOrderPkgDish combo : this.combos) {
                copy.combos.add(combo.clone());
            }
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }

        return copy;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof SnackOrderGroup)) {
            return false;
        }

        if (!super.equals(object)) {
            return false;
        }

        SnackOrderGroup other = (SnackOrderGroup) object;
        // Two groups are equal only when the Group fields match and ListUtils.isSameList accepts
        // both combo lists.
        return ListUtils.isSameList(this.combos, other.combos);
    }
}
