/*
 * Shows the cook ways chosen for a dish. Each row has the name, an optional surcharge and a delete
 * icon that removes that row at once. addItem skips an entry whose id is already present, while
 * setItems takes the caller's list exactly as it is. The list held here is the same one getItems
 * returns, so additions and removals are visible to anyone holding that list.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.ArrayList;

public class SelectCookWayListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty; setItems may swap it for the caller's list.
     */
    private ArrayList<CookWayBean> items = new ArrayList<CookWayBean>();

    public SelectCookWayListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object itself, not a copy. A null argument is ignored and the current
     * list stays.
     */
    public void setItems(ArrayList<CookWayBean> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Scans linearly for an entry with the same id. TextUtils.equals treats two null ids as equal,
     * so a second item with a null id is also skipped.
     */
    public void addItem(CookWayBean item) {
        if (item != null) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    CookWayBean cookWayBean = items.get(i);
                    if (TextUtils.equals(cookWayBean.id, item.id)) {
                        return;
                    }
                }
            }
            // Stores the result of item.clone() rather than the argument itself.
            items.add(item.clone());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCookWay(position);
    }

    public CookWayBean getCookWay(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.selected_cook_way_list_item, parent, false);
            holder = new ViewHolder();
            holder.cookWayView = (TextView) convertView.findViewById(R.id.tv_cookway);
            holder.addPriceView = (TextView) convertView.findViewById(R.id.tv_add_price);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CookWayBean cookWay = items.get(position);
        // Concatenating with an empty string turns a null name into the text null instead of
        // failing.
        holder.cookWayView.setText("" + cookWay.name);
        //isAddForNum为1或add_price >= 0.01时，显示加价
        if (cookWay.isAddForNum == 1 || cookWay.add_price >= 0.01f) {
            // Shows the surcharge as + followed by the string form of add_price. With an add_price
            // of 0.005 and isAddForNum 0 the label is hidden. The text is also cleared, so a
            // recycled row keeps no old price.
            holder.addPriceView.setVisibility(View.VISIBLE);
            holder.addPriceView.setText("+" + cookWay.add_price);
        } else {
            holder.addPriceView.setVisibility(View.GONE);
            holder.addPriceView.setText("");
        }
        // The handler is rebuilt on every bind, so the captured position is this row's current
        // one. After a removal, the refresh rebinds the shifted rows with their new positions.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                items.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public ArrayList<CookWayBean> getItems() {
        return items;
    }

    class ViewHolder {
        public TextView cookWayView;
        public TextView addPriceView;
        public ImageView deleteView;
    }
}
