/*
 * Shows a set meal's groups as one list. Groups whose optional flag is 1 go into the optional
 * list, and the rest into the required list. Positions run through the required groups first, then
 * one title row carrying the optional subtotal, then the optional groups. For example, 2 required
 * and 3 optional groups give 6 rows: 0 and 1 are groups, 2 is the title, and 3 to 5 map to
 * optional indices 0 to 2. Each optional row rebuilds its item views on every bind, and each item
 * view reports price changes through a SubtotalCallback into updateSubtotal, which recomputes the
 * total and refreshes the title.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.tableorder.PkgOptionItemView;
import com.dortevel.menu.support.widget.DishsetGroupLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐数据adapter
 */
public class DishsetAdapter extends BaseAdapter {

    /*
     *  Adapter 的 item 类型.
     *  这里将普通组合组 和可选组 分开放
     */
    private static final int TYPE_GROUP = 0; // 普通组合组
    private static final int TYPE_TITLE = 1; // 可选组标题
    private static final int TYPE_OPTIONAL = 2; // 可选组内容

    private Context context;
    private List<OrderGroup> requiredGroups; // 普通组合
    private List<OrderGroup> optionalGroups; // 可选组合
    /**
     * Set when the title row is bound and null before that, so updateSubtotal does nothing until
     * the title has been shown.
     */
    private TextView titleView; // 用于显示合计金额的 TextView
    /**
     * Passed to every optional item view, deciding whether options can be changed or only viewed.
     */
    private boolean editable;

    public DishsetAdapter(Context context, List<OrderGroup> groups, boolean editable) {
        this.context = context;
        this.requiredGroups = new ArrayList<>();
        this.optionalGroups = new ArrayList<>();
        this.editable = editable;

        for(OrderGroup group : groups) {
            // Only the value 1 marks an optional group; every other value is treated as required.
            if(group.optional == 1) { // 可选组
                this.optionalGroups.add(group);
            } else { // 非可选组
                this.requiredGroups.add(group);
            }
        }
    }

    @Override
    public int getCount() {
        // 数量时普通组数量 加上可选组数量, 当可选组存在时要加上一个标题数量
        return optionalGroups.size() > 0 ? requiredGroups.size() + 1 + optionalGroups.size() : requiredGroups.size();
    }

    /**
     * Returns null for the title position, because it has no group behind it.
     */
    public OrderGroup getGroup(int position) {
        OrderGroup group = null;
        switch (getItemViewType(position)) {
            case TYPE_GROUP: // 普通组合
                group = requiredGroups.get(position);
                break;
            case TYPE_OPTIONAL:
                // The offset skips the required rows and the title; for example, with 2 required
                // groups, position 4 maps to optional index 1.
                group = optionalGroups.get(position - requiredGroups.size() - 1);
                break;
        }
        return group;
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 启用多种不同类型的 item 布局
    @Override
    public int getViewTypeCount() {
        // With no optional groups, getItemViewType never reaches the title or optional branches,
        // because every position is below requiredGroups.size(), so the single type 0 is
        // consistent.
        return optionalGroups.size() > 0 ? 3 : 1; // 如果存在可选组,则返回三种类型
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the required count are optional, and the position equal to that count is
        // the title.
        if (position > requiredGroups.size()) return TYPE_OPTIONAL;
        else if (position == requiredGroups.size()) return TYPE_TITLE;
        else return TYPE_GROUP;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {
            case TYPE_TITLE: // 可选规格类型布局
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.dishset_optional_title, parent, false);

                    // The subtotal is written only when the title view is first inflated; a reused
                    // title keeps its text until updateSubtotal sets it again.
                    titleView = (TextView) convertView.findViewById(R.id.tv_optional_subtotal);
                    // 显示可选套餐总金额
                    float totalPriver = computeOptionalSubtotal();
                    titleView.setText(MoneyFormatter.format(totalPriver));

                    convertView.setTag(titleView);
                } else {
                    titleView = (TextView) convertView.getTag();
                }
                break;
            case TYPE_GROUP: // 普通组
                if (convertView == null) {
                    // Created once per recycled view and rebound through setData on every call.
                    convertView = new DishsetGroupLayout(context);
                }
                DishsetGroupLayout view = (DishsetGroupLayout) convertView;
                view.setData(getGroup(position));
                break;
            case TYPE_OPTIONAL: // 可选组类型布局
                OrderGroup groupInfo = getGroup(position);

                LinearLayout linearLayout;
                if (convertView == null) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    int drawableID = R.drawable.divider_horizontal_gray;
                    Drawable divider = context.getResources().getDrawable(drawableID);
                    linearLayout.setDividerDrawable(divider);

                    convertView = linearLayout;
                } else {
                    linearLayout = (LinearLayout) convertView;
                }

                // A reused row still holds the previous group's title and items, so they must be
                // removed before rebuilding.
                linearLayout.removeAllViews(); // 避免重复数据显示

                // When a root is given, inflate attaches the layout to linearLayout and returns
                // linearLayout itself. The lookups below therefore search the row, which holds
                // only the title at this point.
                View titleLayout = LayoutInflater.from(context).inflate(R.layout.dishset_optional_pkg_title_item, linearLayout);
                // 套餐名称
                TextView optionalName = (TextView) titleLayout.findViewById(R.id.tv_optional_name);
                // 是否可多选
                TextView optionalTotal = (TextView) titleLayout.findViewById(R.id.tv_optional_limited);

                optionalName.setText(groupInfo.name);
                // A limited_qty of 0 shows the multiple-choice label; any other value shows the
                // single-choice label.
                optionalTotal.setText(groupInfo.limited_qty == 0 ? R.string.multiple : R.string.radio);

                LayoutInflater inflater = LayoutInflater.from(context);
                for (int j = 0; j < groupInfo.items.size(); j++) {
                    PkgOptionItemView itemView;
                    if (editable) {
                        itemView = new PkgOptionItemView(true);
                    } else {
                        // 不可编辑时，可选套餐只能查看
                        itemView = new PkgOptionItemView(false);
                    }
                    // Inflated against the list's parent view, then added to linearLayout by hand
                    // below.
                    itemView.inflate(inflater, parent);
                    itemView.bind(groupInfo, j);
                    // Each option item reports price changes back to this adapter, which refreshes
                    // the title subtotal.
                    itemView.setPriceChangeCallback(SubtotalCallback.of(this));
                    linearLayout.addView(itemView.getView());
                }

                break;
            default:
                // Not reachable, because getItemViewType returns only the three types handled
                // above.
                throw new RuntimeException("this is impossible!");
        }
        return convertView;
    }

    /**
     * 更新合计金额的值
     */
    void updateSubtotal(Float price) {
        // Recomputes the total from the optional combos, then notifyDataSetChanged rebinds the
        // rows, so the optional rows are rebuilt with current data.
        if (titleView != null) {
            // 套餐金额 ^_^
            float totalPriver = computeOptionalSubtotal();
            titleView.setText(MoneyFormatter.format(totalPriver));
            notifyDataSetChanged();
        }
    }

    /**
     * 获取可选套餐总金额
     */
    private float computeOptionalSubtotal() {
        // Sums unit_price times qty over every combo of every optional group. For example, 2 ×
        // 12.5 plus 1 × 8 gives 33. Required groups are not counted.
        float totalprice = 0;
        for (OrderGroup group : optionalGroups) {
            for (OrderPkgDish pkgdish : group.combos) {
                float price = pkgdish.unit_price;
                totalprice += price * pkgdish.qty;
            }
        }
        return totalprice;
    }

}
