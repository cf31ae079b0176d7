/*
 * Lists every unit from UnitCache and lets the user pick one by tapping its name. A tap records
 * the row position, reports the unit to the UnitSelectListener given at construction, and redraws
 * so the highlight moves to that row. Only the latest tap is remembered; -1 means nothing has been
 * picked yet.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.UnitCache;

import java.util.ArrayList;

public class UnitSelectAdapter extends BaseAdapter {

    private ArrayList<UnitBean> units;
    private Context context;
    private UnitSelectListener listener;
    private int selectedPosition = -1;

    public UnitSelectAdapter(Context context, UnitSelectListener listener) {
        this.context = context;
        this.listener = listener;
        loadUnits();
    }

    private void loadUnits() {
        // Read once at construction; getCount and getView use this reference.
        units = UnitCache.getUnits();
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return getUnit(position);
    }

    public UnitBean getUnit(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UnitViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new UnitViewHolder();
            convertView = ViewClicks.inflate(context, R.layout.select_waiter_list_item, null);
            mViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (UnitViewHolder) convertView.getTag();
        }

        final UnitBean unit = units.get(position);
        // 设置单位名称
        mViewHolder.nameView.setText(unit.name);
        // A new listener per bind captures this row's position and unit, so a recycled view
        // reports the row it currently shows.
        mViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the choice, tells the listener, then redraws so the old row turns white
                // and the tapped row takes the highlight.
                selectedPosition = position;
                listener.onClick(unit);
                notifyDataSetChanged();
            }
        });
        // Both branches set a color because recycled rows keep the background of their previous
        // row.
        if (selectedPosition == position) {
            mViewHolder.nameView.setBackgroundColor(Color.parseColor("#e5f5cb"));
        } else {
            mViewHolder.nameView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    class UnitViewHolder {
        // 具体信息
        TextView nameView;
    }

    /**
     * Receives the UnitBean whose name was tapped.
     */
    public interface UnitSelectListener {
        void onClick(UnitBean unit);
    }
}
