/*
 * Checkbox listener for one group row. It passes the adapter, the group captured at bind time and
 * the new checked state through GroupEditAdapter.dispatchOptionalChanged. The private handler sets
 * optional to 1 or 0 and rebuilds the list.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.widget.CompoundButton;

import com.dortevel.menu.bean.basic.dish.Group;

final class OptionalCheckAction implements CompoundButton.OnCheckedChangeListener {
    private final com.dortevel.menu.ui.data.dish.dishset.adapter.GroupEditAdapter owner;
    private final Group group;

    private OptionalCheckAction(com.dortevel.menu.ui.data.dish.dishset.adapter.GroupEditAdapter owner, Group group) {
        this.owner = owner;
        this.group = group;
    }

    private static CompoundButton.OnCheckedChangeListener createInstance(com.dortevel.menu.ui.data.dish.dishset.adapter.GroupEditAdapter owner, Group group) {
        return new com.dortevel.menu.ui.data.dish.dishset.adapter.OptionalCheckAction(owner, group);
    }

    public static CompoundButton.OnCheckedChangeListener create(com.dortevel.menu.ui.data.dish.dishset.adapter.GroupEditAdapter owner, Group group) {
        return createInstance(owner, group);
    }

    @Override
    public void onCheckedChanged(CompoundButton p1, boolean p2) {
        // GroupEditAdapter clears this listener while restoring a recycled checkbox, so restoring
        // a row's state does not reach here.
        GroupEditAdapter.dispatchOptionalChanged(owner, group, p1, p2);
    }
}
