/*
 * Lists the dishes of one outside order as a flat list of OrderItemBean rows. It reuses the
 * mobile_order_detail_child layout and the same field binding as the child rows in
 * MobileOrderDetailAdapter. Data comes in only through setItems or clearItems, each followed by a
 * refresh, and getView recycles rows through a ViewHolder kept in the view's tag.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OutsideOrderDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OrderItemBean> items;

    public OutsideOrderDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<OrderItemBean>();
    }

    /**
     * Copies the elements into the internal list, so later changes to the caller's collection do
     * not show up here; a null argument throws after the list is cleared.
     */
    public void setItems(Collection<OrderItemBean> orderItems) {
        items.clear();
        items.addAll(orderItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so a caller that changes it must call notifyDataSetChanged
     * for the list to redraw.
     */
    public List<OrderItemBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    public OrderItemBean getOrderItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and sizes a row only when no recycled view is offered; reused rows get their holder
     * from the tag and are only rebound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobile_order_detail_child, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.qtyView = (TextView) convertView.findViewById(R.id.tv_dish_qty);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_dish_total);
            holder.cookWayView = (TextView) convertView.findViewById(R.id.tv_dish_cookway);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        OrderItemBean item = getOrderItem(position);
        holder.nameView.setText(item.name);
        // The quantity is followed directly by the unit, and the price is shown as stored, with
        // the money_rmb string in front of it.
        holder.qtyView.setText(item.qty + item.unit);
        holder.totalView.setText(ResourceUtils.getString(R.string.money_rmb) + item.price);
        String cookWayStr = OrderItemBean.getStringRemark(item.cookways, item.remark);
        holder.cookWayView.setText(cookWayStr);
    }

    private class ViewHolder {
        TextView nameView, qtyView, totalView;
        TextView cookWayView;
    }

}
