/*
 * Add-dish button listener for one group row in GroupEditAdapter. It forwards the position and
 * group captured at bind time, plus the clicked view, through dispatchOpenDishPicker. That handler
 * records the position for addDishes and starts the dish picker for a result.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.view.View;

import com.dortevel.menu.bean.basic.dish.Group;

final class GroupAddDishClickAction implements View.OnClickListener {
    private final com.dortevel.menu.ui.data.dish.dishset.adapter.GroupEditAdapter owner;
    /**
     * Captured at bind time, so it names the row's position as of its last bind.
     */
    private final int position;
    private final Group group;

    private GroupAddDishClickAction(GroupEditAdapter owner, int position, Group group) {
        this.owner = owner;
        this.position = position;
        this.group = group;
    }

    private static View.OnClickListener createInstance(GroupEditAdapter owner, int position, Group group) {
        return new GroupAddDishClickAction(owner, position, group);
    }

    public static View.OnClickListener create(GroupEditAdapter owner, int position, Group group) {
        return createInstance(owner, position, group);
    }

    @Override
    public void onClick(View p1) {
        GroupEditAdapter.dispatchOpenDishPicker(owner, position, group, p1);
    }
}
