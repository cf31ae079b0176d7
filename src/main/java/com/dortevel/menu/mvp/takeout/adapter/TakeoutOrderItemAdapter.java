/*
 * Feeds an expandable list in which each group is a takeout order item. For set-meal dishes, the
 * children are the combo dishes of all its groups, flattened in order. A child position is mapped
 * back to its combo by walking the item's groups. Group and child rows are both drawn with
 * TakeoutOrderItemLayout, built with false for groups and true for children. One selection is kept
 * as a group index plus a child index, -1 meaning none, and each selection change calls
 * notifyDataSetChanged so rows redraw their highlight.
 */
package com.dortevel.menu.mvp.takeout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.mvp.vus.takeout.TakeoutOrderItemLayout;

import java.util.List;

/**
 * 外卖订单详情 Adapter
 */
public class TakeoutOrderItemAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<TakeoutOrderItemBean> items;
    private int selectedGroup = -1;// -1 代表没选中
    private int selectedChild = -1;// -1 代表没选中

    /**
     * Passed to bindOrderItem for group rows only; child rows don't use it.
     */
    private boolean compact;

    public TakeoutOrderItemAdapter(Context context, List<TakeoutOrderItemBean> items,
                                   boolean compact) {
        this.context = context;
        this.items = items;
        this.compact = compact;
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    public int getSelectedChild() {
        return selectedChild;
    }

    /**
     * 选中给定的组，即主单品
     */
    public void selectGroup(int group) {
        this.selectedGroup = group;
        // Resetting the child to -1 makes the group row itself the selection, which getGroupView
        // checks.
        this.selectedChild = -1;
        notifyDataSetChanged();
    }

    /**
     * 选中给定的位置
     */
    public void selectPosition(int group, int child) {
        this.selectedGroup = group;
        this.selectedChild = child;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Items that aren't set meals, or that have a null group list, report 0 children.
        int count = 0;
        TakeoutOrderItemBean item = items.get(groupPosition);
        // 类型 1 为套餐
        if (item.dish.type == DishBean.DISHSET) {
            List<ComOrderGroup> groups = item.groups;
            if (groups != null) {
                // Summed over every group: groups holding 2 and 3 combos give 5 children.
                for (ComOrderGroup group : groups)
                    count += group.combos.size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getOrderItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getComboDish(groupPosition, childPosition);
    }

    public TakeoutOrderItemBean getOrderItem(int groupPosition) {
        return items.get(groupPosition);
    }

    public ComOrderPkgDish getComboDish(int groupPosition, int childPosition) {
        TakeoutOrderItemBean item = items.get(groupPosition);
        List<ComOrderGroup> groups = item.groups;
        // Child rows exist only when groups is non-null, as getChildrenCount shows.
        assert groups != null;
        // 一个组一个组遍历 直到根据 child position 定位到 组中某个子项
        for (int i = 0; i < groups.size(); i++) {
            ComOrderGroup group = groups.get(i);
            if (childPosition < group.combos.size())
                return group.combos.get(childPosition);

            childPosition -= group.combos.size();
        }
        // Reached only when childPosition is at or past the total combo count.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within their group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Reuses convertView as a TakeoutOrderItemLayout and builds a new one only when none is
        // given.
        TakeoutOrderItemLayout layout = (TakeoutOrderItemLayout) convertView;
        if (layout == null)
            layout = new TakeoutOrderItemLayout(context, false);

        TakeoutOrderItemBean item = getOrderItem(groupPosition);
        layout.bindOrderItem(item, compact);
        // A group row is highlighted only when it is selected with no child, as after selectGroup.
        layout.setHighlighted(selectedGroup == groupPosition && selectedChild == -1);
        return layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        TakeoutOrderItemLayout layout = (TakeoutOrderItemLayout) convertView;
        if (layout == null)
            layout = new TakeoutOrderItemLayout(context, true);

        TakeoutOrderItemBean item = getOrderItem(groupPosition);
        ComOrderPkgDish pkgDish = getComboDish(groupPosition, childPosition);
        layout.bindPkgDish(item, pkgDish);
        // 设置高亮选中
        layout.setHighlighted(selectedGroup == groupPosition && selectedChild == childPosition);
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 子单品可以被选中
        return true;
    }

}
