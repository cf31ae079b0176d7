/*
 * Builds one dish row for a takeout order and fills it from either a whole order item or one dish
 * inside a set-meal package. inflate must run first: it inflates the row layout and caches its
 * text views, and until then every field is null. bindOrderItem and bindPkgDish then set the name,
 * set-meal tag, quantity, unit price and return flags. Both bind methods choose among a
 * partial-return flag with its count, a full-return flag, or no flag, by comparing the returned
 * quantity with the ordered quantity.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * 外卖订单菜品显示条目的VU
 */
public class TakeoutDishItemView implements InflatableView {

    /**
     * Null until inflate runs. getView returns it, and bindPkgDish reads its context.
     */
    private View rootView;
    private TextView dishName;
    private TextView dishSetFlag;
    private TextView dishQty;
    private TextView unitPrice;
    private TextView returnedFlag;
    private TextView returnedPartFlag;
    private TextView returnedPartQty;

    @Override
    public void inflate(LayoutInflater mInflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params. The caller must add the
        // returned view itself, as TakeoutOrderItemLayout does with addView.
        rootView = mInflater.inflate(R.layout.takeout_order_dish_item, parent, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void bindViews(View rootView) {
        dishName = (TextView) rootView.findViewById(R.id.tv_dish_name);
        dishSetFlag = (TextView) rootView.findViewById(R.id.tv_flag_dishset);
        dishQty = (TextView) rootView.findViewById(R.id.tv_dish_qty);
        unitPrice = (TextView) rootView.findViewById(R.id.tv_unit_price);
        returnedFlag = (TextView) rootView.findViewById(R.id.tv_returned_flag);
        returnedPartFlag = (TextView) rootView.findViewById(R.id.tv_returned_part_flag);
        returnedPartQty = (TextView) rootView.findViewById(R.id.tv_returned_part_qty);

    }

    /**
     * When isRejected is true, every return flag is hidden whatever returned_qty holds. Otherwise
     * the flags follow the comparison between returned_qty and qty below.
     */
    public void bindOrderItem(TakeoutOrderItemBean orderItem, boolean isRejected) {
        // 设置名称
        dishName.setPadding(0, 0, 0, 0);
        dishName.setText(orderItem.name);
        // 标志套餐
        if (orderItem.dish.type == DishBean.DISHSET) {
            dishSetFlag.setVisibility(View.VISIBLE);
        } else {
            dishSetFlag.setVisibility(View.GONE);
        }
        // 数量
        dishQty.setText("x" + MoneyFormatter.format(orderItem.qty, 1));
        // 单价
        unitPrice.setText(MoneyFormatter.format(orderItem.unit.price) + "/" + orderItem.unit.name);
        // 退菜标志
        if (isRejected) {
            returnedFlag.setVisibility(View.GONE);
            returnedPartFlag.setVisibility(View.GONE);
            returnedPartQty.setVisibility(View.GONE);
        } else {
            // With qty 3: returned_qty 1 shows the partial flag with "x" plus 1 formatted, and
            // returned_qty 3 shows the full-return flag. returned_qty 0 hides all flags, and so
            // does any value above 3, since neither branch matches it.
            if (orderItem.returned_qty > 0 && orderItem.returned_qty < orderItem.qty) {
                // 退部分菜
                returnedFlag.setVisibility(View.GONE);
                returnedPartFlag.setVisibility(View.VISIBLE);
                returnedPartQty.setVisibility(View.VISIBLE);
                returnedPartQty.setText("x" + MoneyFormatter.format(orderItem.returned_qty, 1));
            } else if (orderItem.returned_qty == orderItem.qty) {
                // 全部退菜
                returnedFlag.setVisibility(View.VISIBLE);
                returnedPartFlag.setVisibility(View.GONE);
                returnedPartQty.setVisibility(View.GONE);
            } else {
                returnedFlag.setVisibility(View.GONE);
                returnedPartFlag.setVisibility(View.GONE);
                returnedPartQty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * orderItemQty and pkgRejectedQty belong to the parent order item, not to this package dish.
     * TakeoutOrderItemLayout passes qty and returned_qty, so each package dish mirrors the return
     * state of the whole set.
     */
    public void bindPkgDish(ComOrderPkgDish pkgDish, float orderItemQty, float pkgRejectedQty) {
        // 名称
        dishName.setPadding(DensityUtils.dp2px(getView().getContext(), 16f), 0, 0, 0);
        dishName.setText(pkgDish.name);
        // 套餐标志
        dishSetFlag.setVisibility(View.GONE);
        // 退菜标志
        if (pkgRejectedQty > 0 && pkgRejectedQty < orderItemQty) {
            // 退部分菜
            returnedFlag.setVisibility(View.GONE);
            returnedPartFlag.setVisibility(View.VISIBLE);
            returnedPartQty.setVisibility(View.VISIBLE);
            returnedPartQty.setText("x" + MoneyFormatter.format(pkgRejectedQty, 1));
        } else if (pkgRejectedQty == orderItemQty) {
            // 全部退菜
            returnedFlag.setVisibility(View.VISIBLE);
            returnedPartFlag.setVisibility(View.GONE);
            returnedPartQty.setVisibility(View.GONE);
        } else {
            returnedFlag.setVisibility(View.GONE);
            returnedPartFlag.setVisibility(View.GONE);
            returnedPartQty.setVisibility(View.GONE);
        }
        // 数量
        dishQty.setText("x" + MoneyFormatter.format(pkgDish.qty * orderItemQty, 1));
        // A missing package price is shown as a formatted zero instead of leaving the price text
        // blank.
        if (pkgDish.unit.price == null) {
            unitPrice.setText(ResourceUtils.getFormattedString(R.string.format_unit_price, MoneyFormatter.format(0f), pkgDish.unit.name));
        } else {
            unitPrice.setText(ResourceUtils.getFormattedString(R.string.format_unit_price, MoneyFormatter.format(pkgDish.unit.price.floatValue()), pkgDish.unit.name));
        }
    }
}
