/*
 * Builds a bordered vertical list for one fixed set-meal group: a title row, then one row per
 * entry in group.items showing the dish name, quantity with unit, a stock label, a select mark and
 * an add button. bindGroup rebuilds every row, and addPkgDish inflates a single row and wires its
 * clicks. Row taps go through PkgClickListener to togglePkgDish or removePkgDish, and the add
 * button inserts a cloned entry with its own row. The rows are kept in step with the
 * SnackOrderGroup: group.items mirrors the rows, and the group's selected items mirror the select
 * marks. Child 0 is the title row, so every row loop starts at index 1.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.adapter.snack.RateLookup;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;

import java.util.Locale;

import junit.framework.Assert;

/**
 * 快餐套餐列表控件
 */
public class SnackDishsetGroupLayout extends LinearLayout {

    /**
     * Multiplier applied to a dish quantity in isOverStock; it is replaced on each bindGroup that
     * rebuilds the list.
     */
    private float scale;
    /**
     * The group currently shown. bindGroup compares it by reference, not by content.
     */
    private SnackOrderGroup group;
    /**
     * Supplies rateOf(dishId), a per-dish amount that isOverStock adds to the scaled quantity
     * before comparing with the left count. It must be set before any row click or bindGroup
     * reaches a stock check.
     */
    private RateLookup calcCallback;

    public SnackDishsetGroupLayout(Context context) {
        super(context);
        init();
    }

    /* -------------------- initialization -------------------- */

    public void setCalcCallback(RateLookup calcCallback) {
        this.calcCallback = calcCallback;
    }

    /**
     * 初始化
     */
    private void init() {
        // SHOW_DIVIDER_MIDDLE draws the gray divider only between children, not above the title or
        // below the last row.
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.shape_square_border_gray);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.divider_horizontal_gray));
    }

    public void bindGroup(SnackOrderGroup group, float scale) {
        // The same instance returns early, so changes made inside that group are not redrawn by
        // rebinding it.
        if (this.group == group) {
            return;
        }

        this.scale = scale;

        // Throws a junit AssertionFailedError if the group already holds more selected items than
        // its limit.
        Assert.assertTrue(group.getSelectedSize() <= group.limit);

        this.group = group;
        // Old title and rows are cleared first, because the title must end up as child 0 for the
        // row loops.
        removeAllViews();
        // add title
        String title = String.format(Locale.getDefault(),
                getResources().getString(R.string.dishset_change_title),
                group.name, group.getDishCount(), group.limit);

        View layout = View.inflate(getContext(), R.layout.widget_dishset_group_title, null);
        ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
        addView(layout);

        // add content
        for (final PkgDish pkgDish : group.items) {
            // A null lastView never matches a child, so each row is appended in list order.
            addPkgDish(pkgDish, null);
        }
    }

    /**
     * Row tap handler. A duplicated entry is removed on tap, while a single entry toggles its
     * selection.
     */
    private class PkgClickListener implements OnClickListener {

        private ViewHolder holder;
        private PkgDish dish;

        public PkgClickListener(ViewHolder holder, PkgDish dish) {
            this.holder = holder;
            this.dish = dish;
        }

        @Override
        public void onClick(View v) {
            // Counts the entries in group.items that equal this row's dish. A count above one
            // sends the tap to removePkgDish, which deletes this row; otherwise the selection is
            // toggled.
            int count = 0;
            for (PkgDish pkgDish : group.items) {
                if (pkgDish.equals(dish)) {
                    count++;
                }
            }
            if (count > 1) {
                removePkgDish(v, dish);
            } else {
                togglePkgDish(holder, dish);
            }
        }
    }

    private boolean isOverStock(String dishId, float leftCount, float dataCount) {
        // Float.MAX_VALUE stands for unlimited stock and never counts as over. Example: rate 2,
        // scale 1.5, dataCount 2, leftCount 4 gives 2 + 3 = 5 > 4, so it is over stock.
        return leftCount < Float.MAX_VALUE && calcCallback.rateOf(dishId) + scale * dataCount > leftCount;
    }

    private void addPkgDish(final PkgDish pkgDish, View lastView) {
        final View layout = View.inflate(getContext(), R.layout.widget_dishset_group_pkg, null);

        // Neither lookup is null-checked, so the dish and unit ids must be present in DishCache.
        final DishBean dish = DishCache.getDishById(pkgDish.dish_id);
        UnitPriceBean unit = dish.getUnitById(pkgDish.unit_id);
        String qtyStr = "x" + MoneyFormatter.format(pkgDish.qty, 1) + unit.name;

        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) layout.findViewById(R.id.tv_name);
        holder.soldOutView = (TextView) layout.findViewById(R.id.tv_flag_sold_out);
        holder.qtyView = (TextView) layout.findViewById(R.id.tv_qty);
        holder.selectView = (ImageView) layout.findViewById(R.id.iv_select);
        holder.addButton = (ImageView) layout.findViewById(R.id.iv_add);
        // Storing the holder as the row's tag is what lets the other loops read each row's views
        // back through getTag.
        layout.setTag(holder);

        holder.nameView.setText(dish.name);
        holder.qtyView.setText(qtyStr);

        // check add state
        final float leftCount = SoldOutDishCache.getLeftCount(pkgDish.dish_id);
        // An entry that is already selected is rechecked against stock when its row is built.
        SnackOrderPkgDish item = group.getAtComboId(pkgDish.id);
        if (item == null) {
            setSelectState(holder.selectView, false);
        } else {
            // With a quantity of 0, the check reduces to rateOf(dish) > leftCount. When that
            // holds, the entry is dropped from the selection and shown unselected.
            float qty = 0;

            if (isOverStock(pkgDish.dish_id, leftCount, qty)) {
                group.removeAtComboId(pkgDish.id);
                setSelectState(holder.selectView, false);
            } else {
                setSelectState(holder.selectView, true);
            }

            // For a selected row, the add button shows only while the total selected is below the
            // limit. Example: limit 3 with 2 selected shows it, and 3 selected hides it.
            if (group.getSelectedSize() < group.limit) {
                holder.addButton.setVisibility(View.VISIBLE);
            } else {
                holder.addButton.setVisibility(View.INVISIBLE);
            }
        }

        // check sold out
        if (leftCount == Float.MAX_VALUE) {
            // A left count of Float.MAX_VALUE means there is no stock limit, so the stock label is
            // blank.
            holder.soldOutView.setText("");
        } else if (leftCount < pkgDish.qty) {
            // A left count below one portion's qty marks the row sold out, for example 1 left
            // against qty 2. This overrides the select state set above, makes the mark unclickable
            // and drops the entry from the selection.
            holder.soldOutView.setText(R.string.label_sold_out);
            setSelectState(holder.selectView, false);
            holder.selectView.setClickable(false);
            group.removeAtComboId(pkgDish.id);
        } else {
            // The surplus label followed by the formatted left count.
            holder.soldOutView.setText(getContext().getString(R.string.surplus)
                    + MoneyFormatter.format(leftCount, 1));
        }

        // 勾选
        layout.setOnClickListener(new PkgClickListener(holder, pkgDish));

        // 添加套餐项
        holder.addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adding needs room under the limit and enough stock for one more full portion.
                if (group.getSelectedSize() < group.limit) {
                    if (!isOverStock(pkgDish.dish_id, leftCount, pkgDish.qty)) {
                        // The clone goes into group.items at the index of the first entry with the
                        // same id, dish_id and unit_id, which places it just before that entry.
                        PkgDish pkg = pkgDish.clone();

                        for (int i = 0; i < group.items.size(); i++) {
                            PkgDish pd = group.items.get(i);
                            if (pkgDish.id == pd.id && TextUtils.equals(pkgDish.dish_id, pd.dish_id)
                                    && pkgDish.unit_id == pd.unit_id) {
                                group.items.add(i, pkg);
                                break;
                            }
                        }
                        // The clone is selected at once, and its row is inserted right after the
                        // pressed row.
                        SnackOrderPkgDish item = new SnackOrderPkgDish(pkg);
                        group.addSelectItem(item);
                        addPkgDish(pkg, layout);

                        // Once the limit is reached, the add buttons on all selected rows are
                        // hidden, skipping the title at child 0.
                        if (group.getSelectedSize() == group.limit) {
                            int childCount = getChildCount();
                            for (int i = 1; i < childCount; i++) {
                                ViewHolder holder = (ViewHolder) getChildAt(i).getTag();
                                if (holder.selectView.getVisibility() == View.VISIBLE
                                        && holder.selectView.isSelected()) {
                                    holder.addButton.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(R.string.toast_dish_not_enough);
                    }
                } else {
                    ToastUtils.showShortToast(String.format(
                            getResources().getString(R.string.toast_dishset_limt), group.limit));
                }
            }
        });

        // Places the new row after lastView when it is found among the rows; otherwise the row is
        // appended.
        boolean insert = false;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i) == lastView) {
                insertViewAt(layout, i);
                insert = true;
                break;
            }
        }

        if (!insert) {
            addView(layout);
        }
    }

    private void insertViewAt(View layout, int index) {
        // Example: title plus three rows gives a childCount of 4. For lastView at index 3, 3 + 1
        // is not below 4, so the row is appended with -1.
        if ((index + 1) < getChildCount()) {
            addView(layout, index + 1);
        } else {
            addView(layout, -1);
        }
    }

    /**
     * The view's selected flag is what the other methods read back as a row's selection state, so
     * the icon and the flag must change together.
     */
    private void setSelectState(ImageView selectView, boolean select) {
        if (select) {
            selectView.setImageResource(R.drawable.ic_mode_selected);
            selectView.setSelected(true);
        } else {
            selectView.setImageResource(R.drawable.ic_mode_unselect);
            selectView.setSelected(false);
        }
    }

    /**
     * Selecting checks the limit and the stock, records the item, then shows or hides the add
     * buttons of selected rows depending on whether the limit was just reached. Deselecting
     * removes the item and hides this row's add button. When the limit is above 1, it re-shows the
     * add buttons of the rows still selected.
     */
    private void togglePkgDish(ViewHolder holder, PkgDish pkgDish) {
        // 未选中
        if (!holder.selectView.isSelected()) {

            if (group.getSelectedSize() < group.limit) {

                float leftCount = SoldOutDishCache.getLeftCount(pkgDish.dish_id);
                if (isOverStock(pkgDish.dish_id, leftCount, pkgDish.qty)) {
                    ToastUtils.showShortToast(R.string.toast_dish_not_enough);
                    return;
                }

                SnackOrderPkgDish dishItem = new SnackOrderPkgDish(pkgDish);
                group.addSelectItem(dishItem);
                setSelectState(holder.selectView, true);

                // 下单套餐数量是否达到限制
                if (group.getSelectedSize() == group.limit) {
                    int childCount = getChildCount();
                    for (int i = 1; i < childCount; i++) {
                        ViewHolder viewHolder = (ViewHolder) getChildAt(i).getTag();
                        if (viewHolder.selectView.getVisibility() == View.VISIBLE
                                && viewHolder.selectView.isSelected()) {
                            viewHolder.addButton.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    int childCount = getChildCount();
                    for (int i = 1; i < childCount; i++) {
                        ViewHolder viewHolder = (ViewHolder) getChildAt(i).getTag();
                        if (viewHolder.selectView.getVisibility() == View.VISIBLE
                                && viewHolder.selectView.isSelected()) {
                            viewHolder.addButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                ToastUtils.showShortToast(String.format(
                        getResources().getString(R.string.toast_dishset_limt), group.limit));
            }
        } else { // 已选中
            // Relies on every selected mark having a matching group item for the entry's combo id.
            SnackOrderPkgDish dishItem = group.getAtComboId(pkgDish.id);
            group.removeAtComboId(dishItem.id);
            setSelectState(holder.selectView, false);
            holder.addButton.setVisibility(View.INVISIBLE);

            if (group.limit > 1) {
                int childCount = getChildCount();
                for (int i = 1; i < childCount; i++) {
                    ViewHolder viewHolder = (ViewHolder) getChildAt(i).getTag();
                    if (viewHolder.selectView.getVisibility() == View.VISIBLE
                            && viewHolder.selectView.isSelected()) {
                        viewHolder.addButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Drops the row view, the first equal entry in group.items and the selected item with that
     * combo id. The remaining selected rows get their add buttons back, since the selected count
     * has fallen below the limit.
     */
    private void removePkgDish(View layout, PkgDish dish) {
        removeView(layout);

        // 判断添加按钮显隐
        int childCount = getChildCount();
        for (int i = 1; i < childCount; i++) {
            ViewHolder viewHolder = (ViewHolder) getChildAt(i).getTag();
            if (viewHolder.selectView.getVisibility() == View.VISIBLE
                    && viewHolder.selectView.isSelected()) {
                viewHolder.addButton.setVisibility(View.VISIBLE);
            }
        }

        group.items.remove(dish);
        group.removeAtComboId(dish.id);
        for (int i = 1; i < getChildCount(); i++) {
            ViewHolder viewHolder = (ViewHolder) getChildAt(i).getTag();
            if (viewHolder.selectView.getVisibility() == View.VISIBLE
                    && viewHolder.selectView.isSelected()) {
                viewHolder.addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Views of one row, stored as that row's tag.
     */
    private class ViewHolder {

        TextView nameView;  // 一线鲜鸡腿
        TextView soldOutView;   // 已售罄
        TextView qtyView;   // 100斤
        ImageView selectView;   // 是否选中
        ImageView addButton;    // 添加按钮
    }
}
