/*
 * Lists dish categories with one highlighted entry, tracked by its index in selected and compared
 * against each row position at bind time.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.snack.CategoryItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快餐点餐界面菜品类型列表Adapter
 */
public class CategoryAdapter extends PresenterAdapter<CategoryItemView> {

    // 菜品类型列表
    private List<CategoryBean> categories = new ArrayList<>();

    // 当前选中索引
    private int selected = -1;

    @Override
    public Object getItem(int position) {
        return getCategoryAt(position);
    }

    /**
     * 设置菜品类型列表数据
     */
    public void setCategories(List<CategoryBean> categories) {
        // The list is kept by reference, not copied. A non-empty list resets the selection to the
        // first entry, while an empty one leaves the previous index in place, where it matches no
        // row.
        this.categories = categories;
        // set default selected
        if (categories.size() > 0) {
            setSelected(0);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置每个菜品类型Item的布局
     */
    @Override
    protected void bindItem(int position) {
        final CategoryBean category = categories.get(position);
        presenter.setCategory(category);
        presenter.setSelected(selected == position);
    }

    /**
     * 设置当前选中项
     */
    public void setSelected(int selected) {
        // Only records the index; the highlight moves once the list is refreshed, for example by
        // notifyDataSetChanged.
        this.selected = selected;
    }

    /**
     * Stays -1 until a non-empty list is set or setSelected is called.
     */
    public int getSelected() {
        return selected;
    }

    @Override
    protected Class<CategoryItemView> getPresenterClass() {
        return CategoryItemView.class;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * 获取当前菜品类型
     *
     * @param index 索引
     */
    public CategoryBean getCategoryAt(int index) {
        return categories.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }
}
