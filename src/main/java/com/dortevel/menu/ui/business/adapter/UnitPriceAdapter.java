/*
 * Lists the units of one dish with their prices and highlights a single row chosen from outside
 * through setSelectedPosition. The list is the dish's own units list, read once at construction,
 * and selectedPosition -1 means no row is highlighted.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;

import java.util.List;

public class UnitPriceAdapter extends BaseAdapter {

    private List<UnitPriceBean> unitPrices;
    private Context context;
    private DishBean dish;
    /**
     * -1 matches no row; a position beyond the list also highlights nothing.
     */
    private int selectedPosition = -1;

    public UnitPriceAdapter(Context context, DishBean dish) {
        this.context = context;
        this.dish = dish;
        loadUnits();
    }

    /**
     * 设置当前选中的项
     */
    public void setSelectedPosition(int position) {
        // There is no range check; the redraw happens at once so the highlight moves immediately.
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    private void loadUnits() {
        // Keeps a reference to dish.units rather than a copy, so later edits to that list appear
        // after a redraw.
        unitPrices = dish.units;
    }

    @Override
    public int getCount() {
        return unitPrices.size();
    }

    @Override
    public Object getItem(int position) {
        return getUnitPrice(position);
    }

    public UnitPriceBean getUnitPrice(int position) {
        return unitPrices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnitPriceViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new UnitPriceViewHolder();
            convertView = ViewClicks.inflate(context, R.layout.select_waiter_list_item, null);
            mViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (UnitPriceViewHolder) convertView.getTag();
        }
        UnitPriceBean unit = unitPrices.get(position);
        // The row reads the name then the price in parentheses using Java float-to-string, so a
        // price of 12.5 shows as "Large (12.5)" and 12 as "Large (12.0)".
        float price = unit.price;
        // 设置单位名称及价格
        mViewHolder.nameView.setText(unit.name + " (" + price + ")");
        if (selectedPosition == position) {
            // The selected row gets the fixed highlight color; the else branch resets recycled
            // rows to white.
            mViewHolder.nameView.setBackgroundColor(Color.parseColor("#e5f5cb"));
        } else {
            mViewHolder.nameView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    class UnitPriceViewHolder {
        // 具体信息
        TextView nameView;
    }
}
