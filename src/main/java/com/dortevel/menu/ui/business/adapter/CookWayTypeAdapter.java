/*
 * Lists the cook-way types from the cache for a top selector, optionally preceded by a private
 * label string at position 0. withoutPrivate decides whether that extra row exists, and getCount,
 * getItem and getItemViewType all shift indices by one when it does. The position set through
 * setSelectedPosition is drawn in one text color and every other row in another, and each change
 * triggers a rebind.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;

import java.util.ArrayList;

public class CookWayTypeAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType: cook-way type rows versus the leading label row; getView
     * uses them to decide how to read the item.
     */
    public static final int TYPE_COOKWAY = 0;
    public static final int TYPE_PRIVATE_LABEL = 1;
    private ArrayList<CookWayTypeBean> cookWayTypes;
    /**
     * Counted in adapter positions, including the label row when it is shown; the initial 0 is the
     * label row whenever withoutPrivate is false.
     */
    protected int selectedPosition = 0;
    protected Context context;
    private boolean withoutPrivate;
    private String privateLabel;

    public CookWayTypeAdapter(Context context, boolean withoutPrivate) {
        this.context = context;
        this.withoutPrivate = withoutPrivate;
        // Read once at construction and returned as a String item for position 0.
        privateLabel = context.getResources().getString(R.string.label_private_cookway);
        loadCookWayTypes();
    }

    private void loadCookWayTypes(){
        // Called only from the constructor; nothing in this adapter reloads the list afterwards.
        cookWayTypes = CookWayTypeCache.getCookWayTypes();
    }

    @Override
    public int getCount() {
        // Example: 4 cached types give 4 rows without the label and 5 rows with it.
        return withoutPrivate? cookWayTypes.size() : cookWayTypes.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // With the label, position 0 is the label String and position n maps to type n - 1; for
        // example, position 3 returns cookWayTypes.get(2).
        return withoutPrivate? cookWayTypes.get(position)
                : (position == 0? privateLabel : cookWayTypes.get(position - 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the label row, and only when the label is included; the cast in
        // getView depends on this matching getItem.
        return (withoutPrivate || position != 0)? TYPE_COOKWAY : TYPE_PRIVATE_LABEL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CookWayTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_top_select_item, parent, false);
            holder = new CookWayTypeViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.selectedMark = convertView.findViewById(R.id.v_selected);
            // The selection mark is hidden once at inflation, so selection is shown by text color
            // alone.
            holder.selectedMark.setVisibility(View.GONE);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (CookWayTypeViewHolder) convertView.getTag();
        }
        Object o = getItem(position);
        switch (getItemViewType(position)){
            case TYPE_COOKWAY:
                holder.nameView.setText(((CookWayTypeBean) o).name);
                break;
            case TYPE_PRIVATE_LABEL:
                holder.nameView.setText(o.toString());
                break;
            default:
                break;
        }
        // Both branches set the color so that a recycled view never keeps the previous row's
        // selection color.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(0xFF82D804);
        } else {
            holder.nameView.setTextColor(0xFF666666);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private static class CookWayTypeViewHolder {
        TextView nameView;
        View selectedMark;
    }
}
