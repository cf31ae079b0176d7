/*
 * Works like the plain cook-way adapter but puts one extra row before the list for the private
 * cook way, so adapter position n shows list entry n-1. With three types, getCount returns 4,
 * position 0 shows the label_private_cookway string, and position 2 shows entry 1. getCookWayType
 * returns null for position 0, which lets callers tell the private row apart from a real type.
 * selectedPosition also counts the extra row, so its default of 0 highlights the private row.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.util.List;

public class CookWayTypeFilterAdapter extends BaseAdapter {
    private Context context;
    private List<CookWayTypeBean> cookWayTypes;
    private int selectedPosition = 0;


    public CookWayTypeFilterAdapter(Context context,
                              List<CookWayTypeBean> cookWayTypes) {
        this.context = context;
        this.cookWayTypes = cookWayTypes;
    }

    /**
     * 多出的第一项为私有做法
     */
    @Override
    public int getCount() {
        return cookWayTypes.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getCookWayType(position);
    }

    public CookWayTypeBean getCookWayType(int position) {
        // Position 0 has no bean behind it and yields null. Any other position is shifted down by
        // one, so position 1 gives entry 0.
        return position == 0 ? null : cookWayTypes.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        if (convertView == null) {
            holder = new FilterViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_top_select_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.divider =  convertView.findViewById(R.id.v_selected);
            // The selection bar stays hidden, and the highlight is shown only by the green text
            // color.
            holder.divider.setVisibility(View.GONE);
            convertView.setTag(holder);
            AutoLayoutUtils.applyLayout(convertView);
        } else
            holder = (FilterViewHolder) convertView.getTag();

        if(position > 0){
            CookWayTypeBean cookWayType = cookWayTypes.get(position - 1);
            holder.nameView.setText(cookWayType.name);
        }else{
            holder.nameView.setText(R.string.label_private_cookway);
        }
        // The comparison uses the adapter position, not the list index, so selecting the private
        // row means passing 0.
        if(selectedPosition == position){
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.strong_green));
        }else{
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class FilterViewHolder {
        TextView nameView;
        public View divider;
    }
}
