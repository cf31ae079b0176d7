/*
 * Drives a two-level list where each group is an order item and its children are that item's
 * package dishes, read from pkg_dishes. Group rows and child rows both use ProductionDishView, so
 * a recycled view of either kind can be rebound through its tag. Groups bind the whole item, while
 * children bind one package dish together with the parent item's quantity. Positions serve as ids,
 * and hasStableIds reports false to match.
 */
package com.dortevel.menu.mvp.adapter.production;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dortevel.menu.bean.production.ProductionOrderItemBean;
import com.dortevel.menu.bean.production.ProductionOrderPkgBean;
import com.dortevel.menu.mvp.vus.production.ProductionDishView;

import java.util.List;

/**
 * production表格式主节点菜品_二级子项目组合Adapter类
 */
public class ProductionExpandableAdapter extends BaseExpandableListAdapter {

    // 父级项目
    private List<ProductionOrderItemBean> items;

    /**
     * 构造方法
     *
     * @param items ListView展示项目list
     */
    public ProductionExpandableAdapter(List<ProductionOrderItemBean> items) {
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    /**
     * 返回每个组(菜品)下套餐子菜品的数量
     *
     * @param groupPosition 父级项目索引
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a non-null pkg_dishes list; an item with no package dishes has zero
        // children and nothing to expand.
        return items.get(groupPosition).pkg_dishes.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getItemAt(groupPosition);
    }

    /**
     * 获取当前菜品详情
     *
     * @param index 当前菜品菜品索引
     */
    public ProductionOrderItemBean getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPkgDishAt(groupPosition, childPosition);
    }

    /**
     * 获取当前套餐的详情
     *
     * @param groupPosition 父级项目菜品索引
     * @param childPosition 子级项目套餐索引
     */
    public ProductionOrderPkgBean getPkgDishAt(int groupPosition, int childPosition) {
        return items.get(groupPosition).pkg_dishes.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are unique only within a group; the first child of every group yields 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 获取父级list当前位置Item视图
     *
     * @param groupPosition 父级项目索引
     * @param convertView   当前View
     * @param parent        当前ViewGroup
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ProductionDishView holder;

        // The holder inflates its own layout and is stored as the view's tag, which is how later
        // calls get it back instead of inflating again.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            holder = new ProductionDishView();
            holder.inflate(inflater, parent);

            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ProductionDishView) convertView.getTag();
        }
        holder.bindItem(getItemAt(groupPosition));
        return convertView;
    }

    /**
     * 获取子级ListView当前套餐Item视图
     *
     * @param groupPosition 父级项目索引
     * @param childPosition 子级套餐索引
     * @param convertView   当前View
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ProductionDishView holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            holder = new ProductionDishView();
            holder.inflate(inflater, parent);

            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ProductionDishView) convertView.getTag();
        }
        // The parent item's qty is passed to the child binding, so each package dish is bound
        // together with the quantity of the item it belongs to.
        final ProductionOrderItemBean pkgDish = getItemAt(groupPosition);
        holder.bindPackage(pkgDish.qty, getPkgDishAt(groupPosition, childPosition));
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
