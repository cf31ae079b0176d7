/*
 * Feeds a grid of cook-way options in which each cell shows a bean's name and, when non-zero, its
 * extra price prefixed with "+". getCount pads the list up to a multiple of three. Positions past
 * the real list map to null through getItemAt, and getView renders those as blank cells. Views are
 * recycled through a holder kept in the view's tag, and sizing is adjusted once, at inflation.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;

import java.util.List;

public class CookWayGridAdapter<E extends CookWayBean> extends BaseAdapter {

    private Context context;
    private List<E> items;

    public CookWayGridAdapter(Context context, List<E> items) {
        this.context = context;
        this.items = items;
    }

    // Pads the count up to a multiple of 3 so the last grid row is filled with empty cells
    @Override
    public int getCount() {
        // Example: 7 items give 7 % 3 = 1, so the count is 7 + 3 - 1 = 9, and positions 7 and 8
        // are blank fillers; 6 items give exactly 6.
        int remaining = items.size() % 3;
        return remaining > 0 ? items.size() + 3 - remaining : items.size();
    }

    @Nullable
    public E getItemAt(int position) {
        // Returns null for padding positions instead of throwing, so every caller must check for
        // null.
        return position >= items.size() ? null : items.get(position);
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CookWayViewHolder holder;
        if (convertView == null) {
            holder = new CookWayViewHolder();
            convertView = ViewClicks.inflate(context, R.layout.cook_way_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_cookway);
            holder.addPriceView = (TextView) convertView.findViewById(R.id.tv_add_price);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (CookWayViewHolder) convertView.getTag();
        }
        E bean = getItemAt(position);
        // Padding cells clear both texts, since a recycled view may still show an earlier bean.
        if (bean == null) {
            holder.nameView.setText("");
            holder.addPriceView.setText("");
        } else {
            holder.nameView.setText(bean.name);
            holder.addPriceView.setVisibility(View.VISIBLE);
            // A zero extra price shows nothing; otherwise, for example, an add_price of 5 shows
            // "+5".
            if (bean.add_price == 0) {
                holder.addPriceView.setText("");
            } else {
                holder.addPriceView.setText("+" + bean.add_price);
            }
        }

        return convertView;
    }

    private static class CookWayViewHolder {
        TextView addPriceView;
        TextView nameView;
    }

}
