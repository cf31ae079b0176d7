/*
 * Shows one option row of an optional set-meal group: a dish's name, its stock label, unit price
 * and a plus/minus counter. inflate builds the views and subscribes both buttons through RxView.
 * bind attaches the row to one entry of group.items. The click handlers keep the entry's qty, the
 * group's combos list and the counter text in step, and report a signed unit price to the value
 * listener so the parent can adjust a total. Call inflate first, then bind, setCalcCallback and
 * setValueListener, before any button is tapped.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.adapter.snack.RateLookup;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * 快餐点单界面-选项卡-选择套餐
 */
public class SnackDishsetOptionView implements InflatableView {

    /**
     * sharedQty is added to rateOf in the plus-button stock check.
     */
    private float sharedQty;
    /**
     * The left count from SoldOutDishCache, where Float.MAX_VALUE means the dish has no stock
     * limit.
     */
    private float remaining;

    private View rootView;
    private TextView nameText; // 名称
    private TextView soldOutText; // 剩余可售
    private TextView unitPriceText; // 单价
    private TextView qtyText; // 当前购买份数
    private ImageButton subButton; // -号

    private PkgDish dish;
    private SnackOrderGroup group;
    private ValueCallback<Float> valueListener;
    private RateLookup calcCallback;

    public void setCalcCallback(RateLookup calcCallback) {
        this.calcCallback = calcCallback;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.widget_dishet_group_opt_pkg, parent, false);
        nameText = (TextView) rootView.findViewById(R.id.tv_dish_name);
        soldOutText = (TextView) rootView.findViewById(R.id.tv_flag_sold_out);
        unitPriceText = (TextView) rootView.findViewById(R.id.tv_unit_price);
        qtyText = (TextView) rootView.findViewById(R.id.tv_qty);

        ImageButton plusButton = (ImageButton) rootView.findViewById(R.id.ibtn_plus);
        subButton = (ImageButton) rootView.findViewById(R.id.ibtn_sub);

        // 监听
        RxView.clicks(plusButton).subscribe(DishsetOptionPlusClickAction.create(this));
        RxView.clicks(subButton).subscribe(DishsetOptionSubClickAction.create(this));
    }

    /**
     * 点击+号
     */
    final void onPlusClicked(Void v) {
        // 判断售罄数量
        if (remaining < Float.MAX_VALUE && calcCallback.rateOf(dish.dish_id) + sharedQty > remaining) {
            // The stock check counts the current amount, not the one being added. Example: rateOf
            // 3, sharedQty 1, remaining 3 gives 4 > 3, so the plus is refused.
            ToastUtils.showShortToast(R.string.toast_dish_not_enough);
            return;
        } else if (group.limited_qty > 0) {
            // A positive limited_qty caps the summed qty of all combos in the group, across every
            // row. Example: a limit of 3 with a total of 3 gives 4 > 3, so the plus is refused.
            if (totalComboQty() + 1 <= group.limited_qty) {
                // The first portion creates a combo item with qty 1 and reveals the counter. Later
                // portions add 1 to the combo that has the same id.
                if ((int) dish.qty == 0) {
                    subButton.setVisibility(View.VISIBLE);
                    qtyText.setVisibility(View.VISIBLE);
                    SnackOrderPkgDish item = new SnackOrderPkgDish(dish);
                    item.qty = 1;
                    group.combos.add(item);
                } else {
                    for (SnackOrderPkgDish per : group.combos) {
                        if (per.id == dish.id) {
                            per.qty += 1;
                            break;
                        }
                    }
                }
            } else {
                ToastUtils.showShortToast(ResourceUtils.getFormattedString(R.string.toast_dishset_optional_cant_over_limit, group.name,
                        MoneyFormatter.format(group.limited_qty)));
                return;
            }
        } else {
            // Without a group cap, the plus is applied after only the stock check.
            if ((int) dish.qty == 0) {
                subButton.setVisibility(View.VISIBLE);
                qtyText.setVisibility(View.VISIBLE);
                SnackOrderPkgDish item = new SnackOrderPkgDish(dish);
                item.qty = 1;
                group.combos.add(item);
            } else {
                for (SnackOrderPkgDish per : group.combos) {
                    if (per.id == dish.id) {
                        per.qty += 1;
                        break;
                    }
                }
            }
        }

        // The count is kept on the PkgDish itself, so a later bind redraws it. The cast to int
        // truncates, so 1.5 shows as 1.
        dish.qty += 1;
        qtyText.setText(String.valueOf((int) dish.qty));

        // 通知父级
        valueListener.accept(dish.unit_price);
    }

    /**
     * 点击-号
     */
    void onSubClicked(Void v) {
        // A zero count ignores the tap. Dropping to zero removes the combo and hides the counter.
        // Breaking right after the remove keeps the for-each from iterating over the changed list.
        if ((int) dish.qty != 0) {
            dish.qty -= 1;

            if ((int) dish.qty == 0) {
                subButton.setVisibility(View.INVISIBLE);
                qtyText.setVisibility(View.INVISIBLE);

                for (SnackOrderPkgDish per : group.combos) {
                    if (per.id == dish.id) {
                        group.combos.remove(per);
                        break;
                    }
                }
            } else {
                for (SnackOrderPkgDish per : group.combos) {
                    if (per.id == dish.id) {
                        per.qty -= 1;
                        break;
                    }
                }
            }

            qtyText.setText(String.valueOf((int) dish.qty));
            // The negated unit price tells the parent to subtract one portion.
            valueListener.accept(-dish.unit_price);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The index selects the entry in group.items whose qty this row edits. A remaining of exactly
     * 0 shows sold out, but the plus button is still governed only by its stock check.
     */
    public void bind(SnackOrderGroup group, int index, float sharedQty) {
        this.group = group;
        this.dish = group.items.get(index);
        this.sharedQty = sharedQty;
        this.remaining = SoldOutDishCache.getLeftCount(dish.dish_id);

        DishBean basicDish = DishCache.getDishById(dish.dish_id);
        UnitBean unit = basicDish.getUnitById(dish.unit_id);
        nameText.setText(basicDish.name);

        // 已售罄/剩余
        if (remaining < Float.MAX_VALUE) {
            if (remaining == 0) {
                soldOutText.setText(R.string.label_sold_out);
            } else {
                soldOutText.setText(ResourceUtils.getString(R.string.surplus)
                        + MoneyFormatter.format(remaining, 1));
            }
        } else {
            soldOutText.setText("");
        }

        // 单价
        String unitPriceStr = ResourceUtils.getString(R.string.money_rmb)
                + ResourceUtils.getFormattedString(R.string.format_unit_price, MoneyFormatter.format(dish.unit_price.floatValue()), unit.name);
        unitPriceText.setText(unitPriceStr);

        qtyText.setText(String.valueOf((int) dish.qty));

        if ((int) dish.qty > 0) {
            subButton.setVisibility(View.VISIBLE);
            qtyText.setVisibility(View.VISIBLE);
        } else {
            subButton.setVisibility(View.INVISIBLE);
            qtyText.setVisibility(View.INVISIBLE);
        }
    }

    // 计算总数
    private float totalComboQty() {
        // Sums qty over every combo in the group, not just this row's entry.
        float total = 0;
        for (SnackOrderPkgDish per : group.combos) {
            total += per.qty;
        }
        return total;
    }

    // 设置数量/价格监听器
    public void setValueListener(ValueCallback<Float> valueListener) {
        this.valueListener = valueListener;
    }
}
