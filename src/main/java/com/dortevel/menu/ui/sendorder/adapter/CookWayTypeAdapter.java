/*
 * Feeds a list of cook-way types into an AdapterView, one text row per entry, and colors the row
 * at selectedPosition strong green and every other row dark gray. Rows are inflated from
 * list_top_select_item once, and their text view is kept in a holder stored in the view tag so
 * recycled rows skip the lookups. Calling setSelectedPosition moves the highlight and redraws the
 * visible rows. The list is stored by reference, not copied, so changes made to it by the caller
 * appear after the next redraw.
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

public class CookWayTypeAdapter extends BaseAdapter {
    private Context context;
    private List<CookWayTypeBean> cookWayTypes;
    /**
     * Starts at 0, so the first row is highlighted before anything is chosen. The value is not
     * checked against getCount, so a position past the end simply highlights nothing.
     */
    private int selectedPosition = 0;


    public CookWayTypeAdapter(Context context,
                              List<CookWayTypeBean> cookWayTypes) {
        this.context = context;
        this.cookWayTypes = cookWayTypes;
    }

    @Override
    public int getCount() {
        return cookWayTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return getCookWayType(position);
    }

    public CookWayTypeBean getCookWayType(int position) {
        return cookWayTypes.get(position);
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_top_select_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            // The selection bar in the shared layout is always hidden here, so only the text color
            // marks the selected row.
            holder.divider =  convertView.findViewById(R.id.v_selected);
            holder.divider.setVisibility(View.GONE);
            convertView.setTag(holder);
            // Auto-layout scaling is applied once, when the row is first inflated; recycled rows
            // already carry it.
            AutoLayoutUtils.applyLayout(convertView);

        } else
            holder = (CookWayViewHolder) convertView.getTag();
        CookWayTypeBean cookWayType = cookWayTypes.get(position);
        holder.nameView.setText(cookWayType.name);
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

    class CookWayViewHolder {
        TextView nameView;
        public View divider;
    }
}
