/*
 * A vertical list for one set-meal group in an order, used to swap dishes. Child 0 is a title
 * showing the group name, dish count and limit; every later child is one PkgDish row with an
 * ItemHolder in its tag. Tapping a row selects or deselects it, or removes it when several equal
 * copies exist. The plus icon clones a selected dish into a new row while the selected count is
 * below group.limit. Each selection takes an o_id from group.removeStack and pushes it back when
 * deselected or removed. These steps change the group's items and selections directly.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.DishCache;

import java.util.Locale;

public class DishsetGroupLayout extends AutoLinearLayout {

    /**
     * The group being edited; row clicks change its items, selections and removeStack in place.
     */
    private OrderGroup group;

    /**
     * 要换菜的套餐组布局
     * @param context
     */
    public DishsetGroupLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.shape_square_border_gray);

        // Draws a light gray line between rows and after the last row.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.light_gray)));
    }

    /**
     * 设置要换菜的套餐组 先是标题（套餐名+限换数量）再是限换菜品
     * @param group
     */
    public void setData(OrderGroup group) {
        // Passing the same group object again does nothing; a different object clears and rebuilds
        // every row.
        if (this.group != group) {
            this.group = group;
            removeAllViews();

            // 添加标题
            String title =
                    String.format(Locale.getDefault(), getResources()
                            .getString(R.string.dishset_change_title), group.name, group
                            .getDishCount(), group.limit);
            View titleView = View.inflate(getContext(), R.layout.widget_dishset_group_title, null);
            TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            addView(titleView);
            // 添加限换菜品
            for (PkgDish pkgDish : group.items) {
                // A null afterView appends rows in the order of group.items.
                addDishItem(pkgDish, null);
            }
        }
    }

    /**
     * Stored in each row's tag; loops from index 1 skip the title, which has no tag.
     */
    private class ItemHolder {
        TextView nameText;
        TextView qtyText;
        ImageView addIcon;
        ImageView selectIcon;
    }

    private class ItemClickListener implements OnClickListener {

        private ItemHolder holder;
        private PkgDish dish;

        public ItemClickListener(ItemHolder holder, PkgDish dish){
            this.holder = holder;
            this.dish = dish;
        }

        @Override
        public void onClick(View v) {
            // Counts entries in group.items equal to this dish. After one copy is added the count
            // is 2, so tapping a copy removes its row; with a count of 1 the tap toggles
            // selection.
            int count = 0;
            for (PkgDish item : group.items) {
                if (item.equals(dish)) {
                    count++;
                }

            }
            // 如果同类型有多份时 则可删减
            if (count > 1) {
                removeDish(v, dish);
            } else {
                toggleSelection(holder, dish);
            }
        }
    }

    /**
     * 添加限换菜品条目
     * @param pkgDish 套餐单项
     * @param afterView 新条目插入到此条目之后，为null时添加到末尾
     */
    private void addDishItem(final PkgDish pkgDish, final View afterView) {
        View pkgDishView = View.inflate(getContext(), R.layout.widget_dishset_group_pkg, null);

        DishBean dish = DishCache.getDishById(pkgDish.dish_id);
        UnitPriceBean unitPrice = dish.getUnitById(pkgDish.unit_id);
        // The label is "x", then the quantity formatted by MoneyFormatter, then the unit name
        // looked up from the cached dish.
        String dishSize = "x" + MoneyFormatter.format(pkgDish.qty, 1) + unitPrice.name;

        ItemHolder holder = new ItemHolder();
        holder.nameText = (TextView) pkgDishView.findViewById(R.id.tv_name);
        holder.qtyText = (TextView) pkgDishView.findViewById(R.id.tv_qty);
        holder.selectIcon = (ImageView) pkgDishView.findViewById(R.id.iv_select);
        holder.addIcon = (ImageView) pkgDishView.findViewById(R.id.iv_add);
        pkgDishView.setTag(holder);

        holder.nameText.setText(dish.name);
        holder.qtyText.setText(dishSize);

        // The initial check state comes from the group: a row is checked if a selection exists for
        // its id. A checked row shows the plus icon only while the selected count is below the
        // limit.
        if (group.getAtComboId(pkgDish.id) == null) {
            // 未选中
            setCheckedIcon(holder.selectIcon, false);
        } else {
            // 已选中，未满标限定数量显示加号，否则隐藏
            setCheckedIcon(holder.selectIcon, true);
            if (group.getSelectedSize() < group.limit) {
                holder.addIcon.setVisibility(View.VISIBLE);
            } else {
                holder.addIcon.setVisibility(View.INVISIBLE);
            }
        }

        pkgDishView.setOnClickListener(new ItemClickListener(holder, pkgDish));

        // 如果为多份菜品选择一份之后添加单品
        holder.addIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (group.getSelectedSize() < group.limit) {
                    // 点击选中当前菜品项，且多份情况
                    PkgDish CloneItem = pkgDish.clone();
                    // 克隆一份插入到原有第一份的位置
                    for (int i = 0; i < group.items.size(); i++) {
                        if (pkgDish.id == group.items.get(i).id
                                && TextUtils.equals(pkgDish.dish_id, group.items.get(i).dish_id)
                                && pkgDish.unit_id == group.items.get(i).unit_id) {
                            group.items.add(i, CloneItem);
                            break;
                        }
                    }

                    // 选中设置
                    OrderPkgDish orderPkgDish = new OrderPkgDish(CloneItem);
                    // Takes the next free o_id from removeStack; deselecting or removing a row
                    // pushes it back.
                    orderPkgDish.o_id = group.removeStack.pop();
                    group.addSelectItem(orderPkgDish);

                    // The new row is placed directly after the row whose plus icon was tapped.
                    addDishItem(CloneItem, pkgDishView);

                    // 当前选中值达到限定份数后所有已选中条目隐藏添加图标
                    if (group.getSelectedSize() == group.limit) {
                        for (int i = 1; i < getChildCount(); i++) {
                            View childView = getChildAt(i);
                            ItemHolder holder = (ItemHolder) childView.getTag();
                            if (holder.selectIcon.getVisibility() == View.VISIBLE && holder.selectIcon.isSelected()) {
                                holder.addIcon.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showShortToast(String.format(
                            getResources().getString(R.string.toast_dishset_limt), group.limit));
                }

            }
        });

        // 定位添加到afterView的指定位置
        boolean isAddSuccess = false;
        // Looks for afterView among the dish rows and inserts the new row after it. If it is not
        // found, including when it is null, the row goes at the end.
        for (int i = 1; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView == afterView) {
                addViewAt(pkgDishView, i);
                isAddSuccess = true;
                break;
            }
        }

        if (!isAddSuccess) {
            addView(pkgDishView);
        }

    }

    /**
     * 在指定位置插入item
     * @param pkgDishView
     * @param i
     */
    private void addViewAt(View pkgDishView, int i) {
        // With 3 children and afterView at index 2, 3 is not below 3, so the row is appended,
        // which is the same position.
        if (i + 1 < getChildCount()) {
            addView(pkgDishView, i + 1);
        } else {
            addView(pkgDishView, -1);
        }
    }

    /**
     * 设置选中icon的状态
     * @param bSelect
     */
    private void setCheckedIcon(ImageView imageView, boolean bSelect) {
        if (bSelect) {
            imageView.setImageResource(R.drawable.ic_cb_green_select);
            // The icon's selected flag marks the row as checked; the loops elsewhere read
            // isSelected to find checked rows.
            imageView.setSelected(true);
        } else {
            imageView.setImageResource(R.drawable.ic_cb_green_unselect);
            imageView.setSelected(false);

        }
    }

    /**
     * 选中或反选
     * @param holder
     * @param pkgDish
     */
    private void toggleSelection(ItemHolder holder, PkgDish pkgDish) {
        if (!holder.selectIcon.isSelected()) {
            // 选中
            if (group.getSelectedSize() < group.limit) {
                OrderPkgDish orderPkgDish = new OrderPkgDish(pkgDish);
                orderPkgDish.o_id = group.removeStack.pop();
                group.addSelectItem(orderPkgDish);
                setCheckedIcon(holder.selectIcon, true);
                // 当前选中值达到限定份数后所有套餐隐藏添加图标
                if (group.getSelectedSize() == group.limit) {

                    for (int i = 1; i < getChildCount(); i++) {
                        View childView = getChildAt(i);
                        ItemHolder childHolder = (ItemHolder) childView.getTag();
                        if (childHolder.selectIcon.getVisibility() == View.VISIBLE
                                && childHolder.selectIcon.isSelected()) {
                            childHolder.addIcon.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    // 展示加号
                    for (int i = 1; i < getChildCount(); i++) {
                        View childView = getChildAt(i);
                        ItemHolder childHolder = (ItemHolder) childView.getTag();
                        if (childHolder.selectIcon.getVisibility() == View.VISIBLE
                                && childHolder.selectIcon.isSelected()) {
                            childHolder.addIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {

                ToastUtils.showShortToast(String.format(
                        getResources().getString(R.string.toast_dishset_limt), group.limit));
            }

        } else {
            // 取消选中
            OrderPkgDish orderPkgDish = group.getAtComboId(pkgDish.id);
            group.removeAtComboId(orderPkgDish.id);
            group.removeStack.push(orderPkgDish.o_id);
            setCheckedIcon(holder.selectIcon, false);
            // 隐藏当前条目的加号
            holder.addIcon.setVisibility(View.INVISIBLE);

            // 展示加号
            if (group.limit > 1) {
                for (int i = 1; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    ItemHolder childHolder = (ItemHolder) childView.getTag();
                    if (childHolder.selectIcon.getVisibility() == View.VISIBLE
                            && childHolder.selectIcon.isSelected()) {
                        childHolder.addIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 删除同类型单项限换菜品
     * @param view
     * @param dish
     */
    private void removeDish(View view, PkgDish dish) {
        // 删除布局
        removeView(view);
        // 展示套餐item的加号
        for (int i = 1; i < getChildCount(); i++) {
            // Removing a copy frees a slot, so every checked row shows its plus icon again.
            View childView = getChildAt(i);
            ItemHolder childHolder = (ItemHolder) childView.getTag();
            if (childHolder.selectIcon.getVisibility() == View.VISIBLE && childHolder.selectIcon.isSelected()) {
                childHolder.addIcon.setVisibility(View.VISIBLE);
            }
        }
        // 选中项中对应项删除掉
        OrderPkgDish orderPkgDish = group.getAtComboId(dish.id);
        // The o_id goes back to removeStack, then the first entry equal to dish is dropped from
        // items and its selection is removed by id.
        group.removeStack.push(orderPkgDish.o_id);
        group.items.remove(dish);
        group.removeAtComboId(dish.id);

        // 展示套餐item的加号
        for (int i = 1; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            ItemHolder childHolder = (ItemHolder) childView.getTag();
            if (childHolder.selectIcon.getVisibility() == View.VISIBLE && childHolder.selectIcon.isSelected()) {
                childHolder.addIcon.setVisibility(View.VISIBLE);
            }
        }

    }
}
