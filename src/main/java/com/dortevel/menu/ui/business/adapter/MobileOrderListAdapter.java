/*
 * Backs a plain list of client orders, one row per ClientOrderListItem, showing table name, dish
 * count, total, order count and a status label colored by status id. The adapter tracks one
 * highlighted row in selectedPosition. setItems resets that highlight, refreshes, and then posts
 * MSG_CLIENT_ORDER_DETAIL_CLEAR on AppEventBus. Rows are recycled through a ViewHolder kept in the
 * view's tag, and every bind rewrites all fields, the status color and the background.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderListItem;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class MobileOrderListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ClientOrderListItem> items;
    /**
     * -1 means no row is highlighted; any value that matches no position has the same effect.
     */
    private int selectedPosition = -1;

    public MobileOrderListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ClientOrderListItem>();
    }

    /**
     * The clear event is posted after notifyDataSetChanged on every reload, even when the new list
     * is empty.
     */
    public void setItems(Collection<ClientOrderListItem> clientOrders) {
        items.clear();
        items.addAll(clientOrders);
        // 初加载时, 不选中任何订单
        selectedPosition = -1;
        notifyDataSetChanged();

        AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_CLIENT_ORDER_DETAIL_CLEAR));
    }

    /**
     * Always refreshes, even when the position is unchanged, and does no range check.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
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

    public ClientOrderListItem getOrderItem(int position) {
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
            convertView = inflater.inflate(R.layout.mobile_order_list_item, parent, false);
            holder = new ViewHolder();
            holder.layoutView = convertView.findViewById(R.id.layout);
            holder.tableNameView = (TextView) convertView.findViewById(R.id.tv_table_name);
            holder.dishCountView = (TextView) convertView.findViewById(R.id.tv_dish_count);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_order_total);
            holder.orderCountView = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClientOrderListItem item = getOrderItem(position);
        holder.tableNameView.setText(item.table_name);
        // Dish count is shown with one decimal place, e.g. 3 becomes 3.0; the total gets two, e.g.
        // 12.5 becomes 12.50. Decimal separators follow the default locale.
        holder.dishCountView.setText(String.format(Locale.getDefault(), "%.1f", item.dish_qty));
        holder.totalView.setText(String.format(Locale.getDefault(), "%.2f", item.total));
        holder.orderCountView.setText(String.valueOf(item.order_count));
        holder.statusView.setText(item.status.getStatusName());
        // New orders are red, created ones are green, and every other status is gray. The color is
        // set on each bind so a recycled row never keeps an old status color.
        switch (item.status.id) {
            case OrderStatusBean.STATUS_NEW:
                holder.statusView.setTextColor(ResourceUtils.getColor(R.color.soft_red));
                break;
            case OrderStatusBean.STATUS_CREATED:
                holder.statusView.setTextColor(ResourceUtils.getColor(R.color.strong_green));
                break;
            default:
                holder.statusView.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
                break;
        }

        // 突出显示被选中的一行
        if (selectedPosition == position) {
            // Both branches set a color so that a recycled row which was highlighted before goes
            // back to white.
            holder.layoutView.setBackgroundColor(ResourceUtils.getColor(R.color.very_light_gray));
        } else {
            holder.layoutView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }

        return convertView;
    }

    private class ViewHolder {
        View layoutView;
        TextView tableNameView, dishCountView, totalView, orderCountView;
        TextView statusView;
    }

}
