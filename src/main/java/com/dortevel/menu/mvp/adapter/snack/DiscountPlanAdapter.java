/*
 * Lists discount plans by name with one plan marked as selected. The selected index starts at 0,
 * so the first plan is marked before any choice is made.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.snack.bill.SnackDiscountPlanItemView;

import java.util.List;

/**
 * 优惠方案展示Adapter
 */
public class DiscountPlanAdapter extends PresenterAdapter<SnackDiscountPlanItemView> {

    // 用于存储优惠方案的列表
    private List<DiscountPlanBean> plans;

    // 当前选中项的位置索引（默认为0）
    private int selected = 0;

    /**
     * 构造方法
     *
     * @param plans 优惠方案列表
     */
    public DiscountPlanAdapter(List<DiscountPlanBean> plans) {
        // The list is kept by reference; getCount and getPlanAt read it directly.
        this.plans = plans;
    }

    @Override
    public Object getItem(int position) {
        return getPlanAt(position);
    }

    /**
     * 获取当前选中的优惠方案对象
     */
    public DiscountPlanBean getSelectedPlan() {
        // Returns null when the index falls outside the list, for example -1, or any index on an
        // empty list.
        return selected >= 0 && selected < getCount() ? getPlanAt(selected) : null;
    }

    /**
     * 设置当前选中项并更新显示
     *
     * @param selected 当前选中的优惠方案索引
     */
    public void setSelected(int selected) {
        // Refreshes only when the index actually changes, so setting the current index again
        // causes no redraw.
        if (this.selected != selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(int position) {
        // 获取当前优惠方案
        final DiscountPlanBean plan = getPlanAt(position);

        // 将获取的当前优惠方案信息展示到presenter中,并核对是否处于选中状态
        presenter.setData(plan.name, selected == position);
    }

    @Override
    protected Class<SnackDiscountPlanItemView> getPresenterClass() {
        return SnackDiscountPlanItemView.class;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    /**
     * 获取当前优惠方案对象
     *
     * @param index 当前优惠方案索引
     */
    public DiscountPlanBean getPlanAt(int index) {
        return plans.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }
}
