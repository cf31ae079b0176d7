/*
 * Delete-button listener for one group row in GroupEditAdapter. It carries the position and group
 * captured at bind time and calls onGroupButtonClick. That handler removes the group, or hands it
 * to the adapter's listener when the group still has dishes.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.view.View;

import com.dortevel.menu.bean.basic.dish.Group;

final class GroupRemoveClickAction implements View.OnClickListener {
    private final com.dortevel.menu.ui.data.dish.dishset.adapter.GroupEditAdapter owner;
    private final int position;
    private final Group group;

    private GroupRemoveClickAction(GroupEditAdapter owner, int position, Group group) {
        this.owner = owner;
        this.position = position;
        this.group = group;
    }

    private static View.OnClickListener createInstance(GroupEditAdapter owner, int position, Group group) {
        return new GroupRemoveClickAction(owner, position, group);
    }

    public static View.OnClickListener create(GroupEditAdapter owner, int position, Group group) {
        return createInstance(owner, position, group);
    }

    @Override
    public void onClick(View p1) {
        owner.onGroupButtonClick(position, group, p1);
    }
}
