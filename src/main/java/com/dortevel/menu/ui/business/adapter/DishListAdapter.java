/*
 * Lists the dishes of one kind, taken from DishCache or passed in, and drops every dish whose
 * is_disabled is 1. The adapter highlights one selected row, and it appends a sold-out or
 * remaining-count suffix to each name from SoldOutDishCache. buildNameText writes the fetched
 * count into dish.left_count, and getView reads that field right after calling it, so the row
 * colours follow the same count as the name. Loading a new list through updateFromCache or
 * setDishes clears the selection.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;

import java.util.ArrayList;
import java.util.List;

public class DishListAdapter extends BaseAdapter {

    private List<DishBean> dishes;
    /**
     * -1 means no row is highlighted; it is reset whenever the list is replaced, because the old
     * index would point at another dish.
     */
    private int selectedPosition = -1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once from the sold-out label with a leading dash, then appended to names in
     * buildNameText.
     */
    private String soldOutSuffix;

    public DishListAdapter(Context context, String kindId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.soldOutSuffix = "-" + context.getText(R.string.label_sold_out).toString();

        loadDishesFromCache(kindId);
    }

    private void loadDishesFromCache(String kindId) {
        this.dishes = filterAvailable(DishCache.getDishesByTypeId(kindId));
    }

    /**
     * An empty kind id is ignored, leaving both the list and the selection unchanged.
     */
    public void updateFromCache(String kindId) {
        if (!TextUtils.isEmpty(kindId)) {
            selectedPosition = -1;
            this.dishes = filterAvailable(DishCache.getDishesByTypeId(kindId));
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored; an empty list clears the rows.
     */
    public void setDishes(List<DishBean> dishes) {
        if (dishes != null) {
            this.selectedPosition = -1;
            this.dishes = filterAvailable(dishes);
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only on a real change, to avoid rebinding every row for a repeated tap.
     */
    public void setSelectedPosition(int position) {
        if (position != this.selectedPosition) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Always returns a new list, which is empty for null or empty input, so getCount never sees
     * null.
     */
    private ArrayList<DishBean> filterAvailable(List<DishBean> dishes) {
        ArrayList<DishBean> filterList = new ArrayList<DishBean>();

        if (dishes != null && dishes.size() > 0) {
            for (int i = 0; i < dishes.size(); i++) {
                DishBean dish = dishes.get(i);
                if (dish.is_disabled != 1) { // 未停用
                    filterList.add(dish);
                }
            }
        }

        return filterList;
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int position) {
        return getDish(position);
    }

    public DishBean getDish(int position) {
        return dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dish_list_item, parent, false);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dishName);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_unitPrice);
            convertView.setTag(holder);

            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DishBean dish = dishes.get(position);
        holder.nameView.setText(buildNameText(dish));
        // Only the first unit is shown, so each dish needs at least one unit. A named unit gives
        // text such as "12.5/portion"; otherwise only the price is shown.
        UnitPriceBean unit = dish.units.get(0);
        String unitName = unit.name;
        String price = TextUtils.isEmpty(unitName) ? "" + unit.price : unit.price + "/" + unitName;
        holder.priceView.setText(price);

        // left_count was just set by buildNameText at 362. A dish with none left gets a white
        // background even when it is selected, plus a grey price.
        if (dish.left_count == 0) {
            convertView.setBackgroundColor(0xFFFFFFFF);
            holder.priceView.setTextColor(0xFF9F9F9F);
        } else {
            // 高亮显示选中项
            if (selectedPosition == position) {
                convertView.setBackgroundColor(0xFFDDF6CF);
            } else {
                convertView.setBackgroundColor(0xFFFFFFFF);
            }
            holder.priceView.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView priceView;
    }

    private SpannableStringBuilder buildNameText(DishBean dish) {
        SpannableStringBuilder text = new SpannableStringBuilder(dish.name);
        float leftCount = SoldOutDishCache.getLeftCount(dish.id);

        // Counts below 0.0001, including negative ones, are treated as sold out, and the whole
        // name including the suffix is greyed.
        if (leftCount < 0.0001f) {
            // 估清了
            text.append(soldOutSuffix);
            text.setSpan(new ForegroundColorSpan(0xFF9F9F9F), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (leftCount > 0 && leftCount < Float.MAX_VALUE) {
            // 剩余数量
            text.setSpan(new ForegroundColorSpan(0xFF666666), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int offset = text.length();
            text.append("-" + context.getResources().getString(R.string.surplus) + leftCount);
            text.setSpan(new ForegroundColorSpan(0xFF9F9F9F), offset, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            text.setSpan(new ForegroundColorSpan(0xFF666666), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Stored back on the dish so getView can choose the row colours from the same value.
        dish.left_count = leftCount;
        return text;
    }

}
