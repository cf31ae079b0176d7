/*
 * Supplies rows for a list of cooking methods, each showing its name, and marks the row whose name
 * equals the chosen name as selected. It reuses the category popup row layout and the same flow as
 * the category adapter: the caller sets a click listener and a selected name, and rows pick up
 * both when they are next bound. Unlike the category adapter, inflated rows are not passed through
 * AutoLayoutUtils.autoSize.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;

import java.util.List;

/**
 * 做法适配器
 */
public class CookWayAdapter extends BaseAdapter {

    /**
     * Cook way list.
     */
    private List<CookWayBean> cookWays;

    /**
     * The inflater.
     */
    private LayoutInflater inflater;

    /**
     * cookWay 点击监听器.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * selected item name.
     */
    private String selectedName = "";

    /**
     * Context.
     */
    private Context context;

    /**
     * Construct with cook ways
     *
     * @param context  context.
     * @param cookWays cook ways data.
     */
    public CookWayAdapter(Context context, List<CookWayBean> cookWays) {
        this.context = context;
        this.cookWays = cookWays;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets item click listener.
     *
     * @param itemClickListener item click listener.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets selected item name.
     *
     * @param name selected item name.
     */
    public void setSelectedName(String name) {
        // Only stores the name; nothing is redrawn until the list rebinds its rows.
        this.selectedName = name;
    }

    @Override
    public int getCount() {
        return cookWays.size();
    }

    @Override
    public Object getItem(int position) {
        return cookWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.edit_menu_category_pop_listview_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.text);
            // Recycled rows get their text view back from this tag instead of searching the layout
            // again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(cookWays.get(position).name);

        // The match is exact and case-sensitive; a null or empty selection clears the selected
        // state on every row, which also resets rows reused from other positions.
        if (!TextUtils.isEmpty(selectedName) && selectedName.equals(cookWays.get(position).name)) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }

        // Each bind installs a fresh listener that captures this position, so a reused row never
        // reports the position it had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The AdapterView argument is always null here and the id passed equals the
                    // position.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        return convertView;
    }

    /**
     * The Class ViewHolder.
     */
    class ViewHolder {

        /**
         * The name view.
         */
        TextView nameView;
    }
}
