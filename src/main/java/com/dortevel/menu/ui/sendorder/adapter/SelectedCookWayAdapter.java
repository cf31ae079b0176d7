/*
 * Adapts a caller-supplied list of CookWayBean entries to rows for chosen cooking styles, each
 * with a name, an optional added price and a delete image. Binding follows the same pattern as
 * CookWayAdapter but uses its own row layout. Each inflated row's views, the delete image
 * included, are cached in a ViewHolder on the view tag.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;

import java.util.List;

/**
 * 点菜时某个菜已选做法的适配器
 */
public class SelectedCookWayAdapter extends BaseAdapter {
    private Context context;
    private List<CookWayBean> cookWays;

    public SelectedCookWayAdapter(Context context, List<CookWayBean> cookWays) {
        this.context = context;
        this.cookWays = cookWays;
    }

    @Override
    public int getCount() {
        return cookWays.size();
    }

    @Override
    public Object getItem(int position) {
        return getCookWay(position);
    }

    public CookWayBean getCookWay(int position) {
        return cookWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an entry's id changes when an earlier entry is removed from
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewClicks.inflate(context, R.layout.cart_order_selected_cook_way_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_cookway);
            holder.addPriceView = (TextView) convertView.findViewById(R.id.tv_add_price);
            // Looked up once per inflated row along with the text views; a recycled row reuses the
            // same reference through the holder.
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 赋值
        CookWayBean cookWay = cookWays.get(position);
        holder.nameView.setText(cookWay.name);
        // Zero shows no price text; resetting to empty matters because rows are recycled and would
        // otherwise show another entry's price.
        holder.addPriceView.setText(cookWay.add_price == 0 ? "" : "+" + cookWay.add_price);
        return convertView;
    }

    class ViewHolder {
        public TextView nameView;
        public TextView addPriceView;
        public ImageView deleteButton;
    }
}
