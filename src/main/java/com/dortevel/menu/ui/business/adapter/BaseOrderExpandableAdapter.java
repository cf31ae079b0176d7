/*
 * Turns a list of order items into a two-level expandable list. Each order item is a group, and
 * its children are the selected dishes of its package groups, laid out one package group after
 * another. The adapter also keeps one selection: either a whole group (with the child set to
 * NO_SELECTION) or a group-and-child pair. Any change made through selectGroup or
 * selectGroupAndChild calls notifyDataSetChanged so the rows are rebound. Subclasses inflate and
 * bind the rows, call highlightGroup or highlightChild to paint the selected row's background, and
 * use setVisible to show or collapse optional labels.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;

import java.util.List;

abstract class BaseOrderExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Sentinel for selectedGroup and selectedChild meaning nothing is chosen; a group row counts
     * as highlighted only while selectedChild holds this value.
     */
    public static final int NO_SELECTION = -1;

    private Context context;
    private LayoutInflater inflater;
    private int selectedGroup = NO_SELECTION;
    private int selectedChild = NO_SELECTION;

    /**
     * Shared with subclasses; the caller's list reference is kept, so the group count and rows
     * follow whatever that list holds when they are next asked for.
     */
    protected List<OrderItemBean> orderItems;

    BaseOrderExpandableAdapter(Context context, List<OrderItemBean> orderItems){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderItems = orderItems;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Selecting a group clears any child selection, so the group row itself becomes the
     * highlighted one.
     */
    public void selectGroup(int group) {
        selectedGroup = group;
        selectedChild = NO_SELECTION;
        notifyDataSetChanged();
    }

    public void selectGroupAndChild(int group, int child) {
        selectedGroup = group;
        selectedChild = child;
        notifyDataSetChanged();
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    public int getSelectedChild() {
        return selectedChild;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public int getGroupCount() {
        return orderItems.size();
    }

    public OrderItemBean getOrderItem(int groupPosition) {
        return orderItems.get(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getOrderItem(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so an id follows the slot, not
        // the item.
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // Children are the selected dishes of all package groups, laid out one group after another
    public OrderPkgDish getChildDish(int groupPosition, int childPosition) {
        // Walks the package groups with a running total of the selected dishes before the current
        // group. For example, with selected sizes 2 and 3, childPosition 3 fails 3 < 2, so size
        // becomes 2; then 3 < 5 holds and the dish is index 1 of the second group.
        int size = 0;
        OrderPkgDish dish = null;
        List<OrderGroup> groups = orderItems.get(groupPosition).groups;
        for (OrderGroup group : groups) {
            if (childPosition < (size + group.getSelectedSize())) {
                dish = group.getSelectedAt(childPosition - size);
                break;
            }
            size += group.getSelectedSize();
        }
        // A position at or past the total selected count, or a null returned by getSelectedAt,
        // leaves dish null; it is reported as a RuntimeException naming the item and both
        // positions instead of being returned.
        if (dish == null) {
            String dishName = orderItems.get(groupPosition).name;
            throw new RuntimeException("dishName:" + dishName + "groupPosition:" + groupPosition + "," + "childPosition:" + childPosition);
        }
        return dish;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Must stay in step with getChildDish: the sum of getSelectedSize over the item's groups,
        // so that every index below it maps to a dish.
        int size = 0;
        for (OrderGroup group : orderItems.get(groupPosition).groups) {
            size += group.getSelectedSize();
        }
        return size;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return getChildDish(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child id is the child position alone, so children of different groups share the same
        // ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    protected void setVisible(boolean condition, View view){
        if (condition){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    protected void highlightGroup(View view, int groupPosition){
        // A group row is painted only while no child is selected; once a child in that group is
        // chosen, only the child row is painted.
        if (selectedGroup == groupPosition && selectedChild == NO_SELECTION){
            setHighlighted(view, true);
        }else{
            setHighlighted(view, false);
        }
    }

    protected void highlightChild(View view, int groupPosition, int childPosition){
        if (selectedGroup == groupPosition && selectedChild == childPosition){
            setHighlighted(view, true);
        }else {
            setHighlighted(view, false);
        }
    }

    /**
     * Non-highlighted rows get an explicit white background because a recycled view may still
     * carry the highlight color from an earlier binding.
     */
    private void setHighlighted(View view, boolean required){
        if (required){
            view.setBackgroundColor(Color.parseColor("#e6f6cc"));
        }else {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

}
