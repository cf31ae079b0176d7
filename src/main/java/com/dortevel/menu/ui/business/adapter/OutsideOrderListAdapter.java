/*
 * Backs a list of outside orders, one row per OutsideOrderListItem, showing the account suffix,
 * dish count, total and appointment time, with one row highlighted by selectedPosition. setItems
 * replaces the rows and clears the highlight. setSelectedPosition redraws only when the position
 * really changes. Rows are recycled through a ViewHolder kept in the view's tag, and each bind
 * rewrites every field and the background.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.confirm.OutsideOrderListItem;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OutsideOrderListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OutsideOrderListItem> items;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public OutsideOrderListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<OutsideOrderListItem>();
    }

    /**
     * Resets the highlight on every reload, because an old position could point at a different
     * order in the new data. Unlike MobileOrderListAdapter, no event is posted here.
     */
    public void setItems(Collection<OutsideOrderListItem> listItems) {
        items.clear();
        items.addAll(listItems);
        // 初加载时, 不选中任何订单
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Skips the refresh when the position is unchanged, so repeated taps on the same row cause no
     * redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    public OutsideOrderListItem getOrderItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobile_outside_order_list_item, parent, false);
            holder = new ViewHolder();
            holder.layoutView = convertView.findViewById(R.id.layout);
            holder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile_number);
            holder.dishCountView = (TextView) convertView.findViewById(R.id.tv_dish_count);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_order_total);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_appointment_time);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OutsideOrderListItem item = getOrderItem(position);
        holder.mobileView.setText(item.account_suffix);
        // Both the dish count and the total go through MoneyFormatter.format. The time shows
        // month, day and the 24-hour clock, e.g. 03-07 18:30, with no year.
        holder.dishCountView.setText(MoneyFormatter.format(item.dish_qty));
        holder.totalView.setText(MoneyFormatter.format(item.total));
        holder.timeView.setText(DateUtils.formatTime("MM-dd HH:mm", item.appointment_time));

        // 突出显示被选中的一行
        if (selectedPosition == position) {
            // Both branches set a background, so a recycled row loses any earlier highlight.
            holder.layoutView.setBackgroundColor(ResourceUtils.getColor(R.color.very_light_gray));
        } else {
            holder.layoutView.setBackgroundColor(ResourceUtils.getColor(R.color.white));

        }

        return convertView;
    }

    class ViewHolder {
        View layoutView;
        TextView mobileView, dishCountView, totalView;
        TextView timeView;
    }

}
