/*
 * Radio-group listener for one group row. On a change it passes the captured group and row holder
 * to GroupEditAdapter.onLimitChanged, which compares the checked id with that holder's multiple
 * button. A match sets limited_qty to 0, and any other id sets 1. It keeps no adapter reference.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.widget.RadioGroup;

import com.dortevel.menu.bean.basic.dish.Group;

final class LimitCheckAction implements RadioGroup.OnCheckedChangeListener {
    private final Group group;
    private final GroupEditAdapter.GroupEditViewHolder holder;

    private LimitCheckAction(Group group, GroupEditAdapter.GroupEditViewHolder holder) {
        this.group = group;
        this.holder = holder;
    }

    private static RadioGroup.OnCheckedChangeListener createInstance(Group group, GroupEditAdapter.GroupEditViewHolder holder) {
        return new LimitCheckAction(group, holder);
    }

    public static RadioGroup.OnCheckedChangeListener create(Group group, GroupEditAdapter.GroupEditViewHolder holder) {
        return createInstance(group, holder);
    }

    @Override
    public void onCheckedChanged(RadioGroup p1, int p2) {
        GroupEditAdapter.onLimitChanged(group, holder, p1, p2);
    }
}
