/*
 * Backs a two-level list of self-service order items from which items are chosen for return.
 * Groups are order items, and for set dishes the children are the combo dishes of all their combo
 * groups, laid end to end. Selection lives in selectedGroups, keyed by group index with the item
 * id as value. toggleGroup, selectPending and clearSelection change it and refresh the list,
 * getGroupView paints it, and getSelectedItems reads it back. setItems swaps in a list of the same
 * length and drops the selection.
 */
package com.dortevel.menu.mvp.adapter.selforder;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.mvp.vus.selfhelp.SelfOrderItemView;
import com.dortevel.menu.mvp.vus.selfhelp.SelfOrderPkgItemView;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * 自助下单退菜列表展示/选择ListView树型结构Adapter
 */
public class SelfOrderExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    // 父级item
    private List<MpSelfOrderItemBean> items;
    /**
     * Passed to each group row's bind call together with the item.
     */
    private boolean compact;

    // 选中的组索引与菜品id的映射
    private ArrayMap<Integer, Long> selectedGroups;

    public SelfOrderExpandableAdapter(Context context, java.util.List<MpSelfOrderItemBean> items,
                                      boolean compact) {
        this.inflater = LayoutInflater.from(context);
        // Copying into an adapter-owned list means the clear in setItems never touches the
        // caller's list, and later adds or removes on the caller's list do not change this
        // adapter.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.compact = compact;
        this.selectedGroups = new ArrayMap<>();
    }

    /**
     * 切换组的选中状态
     *
     * @param groupPosition 当前选中的组索引
     * @return 选中的组数量
     */
    public int toggleGroup(int groupPosition) {
        // A group already in the map is removed; otherwise it is added with its item id. The
        // result is the number selected afterwards: with groups 0 and 5 selected, toggling group 2
        // returns 3.
        if (selectedGroups.get(groupPosition) != null) {
            selectedGroups.remove(groupPosition);
        } else {
            selectedGroups.put(groupPosition, getGroupAt(groupPosition).id);
        }
        notifyDataSetChanged();
        return selectedGroups.size();
    }

    /**
     * Adds every group whose returned_qty is below its qty, such as qty 3 with 1 returned.
     * Existing selections stay in place, including fully returned ones chosen earlier.
     */
    public void selectPending() {
        final int count = getGroupCount();
        for (int groupIndex = 0; groupIndex < count; groupIndex++) {
            MpSelfOrderItemBean item = getGroupAt(groupIndex);
            if (item.returned_qty < item.qty) {
                selectedGroups.put(groupIndex, item.id);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedGroups.clear();
        notifyDataSetChanged();
    }

    public List<MpSelfOrderItemBean> getSelectedItems() {
        List<MpSelfOrderItemBean> result = new ArrayList<>();
        // Items are read in the map's internal index order, which need not follow the order in
        // which they were selected.
        for (int index = 0; index < selectedGroups.size(); index++) {
            result.add(getGroupAt(selectedGroups.keyAt(index)));
        }
        return result;
    }

    public void setItems(List<MpSelfOrderItemBean> items, boolean compact) {
        // The new list must be as long as the current one, or the JUnit assertion throws. The
        // selection is cleared because its indices and ids refer to the old items.
        Assert.assertTrue(items.size() == this.items.size());
        selectedGroups.clear();
        this.items.clear();
        this.items.addAll(items);
        this.compact = compact;
        notifyDataSetChanged();
    }

    // -------------------------- 父级可见ITEM设置 --------------------------

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;

        final MpSelfOrderItemBean item = items.get(groupPosition);
        // Only set dishes with a non-null groups list have children; every other item has none.
        if (item.dish.type != DishBean.DISHSET || item.groups == null) {
            return count;
        }
        for (ComOrderGroup group : item.groups) {
            count += group.combos.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    public MpSelfOrderItemBean getGroupAt(int groupPosition) {
        return items.get(groupPosition);
    }

    /**
     * Maps a flat child position onto the combo groups by skipping whole groups. With combo sizes
     * 2 and 3, child 3 skips the first group (3 - 2 = 1) and returns the second group's combo at
     * index 1. A position past the last combo returns null, and a null groups list fails the
     * assertion.
     */
    public ComOrderPkgDish getComboAt(int groupPosition, int childPosition) {
        final List<ComOrderGroup> groups = items.get(groupPosition).groups;
        Assert.assertNotNull(groups);
        for (int pos = 0; pos < groups.size(); pos++) {
            final ComOrderGroup group = groups.get(pos);
            if (childPosition < group.combos.size()) {
                return group.combos.get(childPosition);
            }
            childPosition -= group.combos.size();
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getComboAt(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 获取每个组View
     *
     * @param groupPosition 组索引
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        SelfOrderItemView holder;

        if (convertView == null) {
            holder = new SelfOrderItemView();
            holder.inflate(inflater, parent);

            convertView = holder.getView();
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (SelfOrderItemView) convertView.getTag();
        }
        // The selected state is set on every bind, in both directions, because a recycled view may
        // still carry the state of the group it showed before.
        holder.bind(getGroupAt(groupPosition), compact);
        // 设置选中样式
        if (selectedGroups.get(groupPosition) != null) {
            holder.setSelected(true);
        } else {
            holder.setSelected(false);
        }
        return convertView;
    }

    // -------------------------- 子级可见ITEM设置 --------------------------
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        SelfOrderPkgItemView holder;

        if (convertView == null) {
            holder = new SelfOrderPkgItemView();
            holder.inflate(inflater, parent);

            convertView = holder.getView();
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (SelfOrderPkgItemView) convertView.getTag();
        }
        final MpSelfOrderItemBean group = getGroupAt(groupPosition);

        // Each combo row gets the parent item's qty and returned_qty along with the combo itself.
        holder.bind(getComboAt(groupPosition, childPosition), group.qty, group.returned_qty);
        return convertView;
    }

    /**
     * 子项是否可选中
     *
     * @return 始终为true
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
