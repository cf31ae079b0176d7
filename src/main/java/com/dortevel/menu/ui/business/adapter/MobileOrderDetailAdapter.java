/*
 * Feeds an expandable list in which each group row is one ClientOrderDetailItem, showing a
 * customer name, an hour:minute time and reject/cancel buttons, and each child row is one
 * OrderItemBean from that group's items list. Callers fill it with setItems and switch status
 * views with setMode, which also empties the data. The current mode then decides in bindGroupView
 * whether the buttons show and pass taps to the OnOrderActionListener. Views are recycled through
 * view holders kept in each view's tag, and every bind resets any state that a reused row could
 * carry over.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MobileOrderDetailAdapter extends BaseExpandableListAdapter {

    /**
     * Receives taps on a group row's buttons. Each call gets the ClientOrderDetailItem that row
     * showed when it was last bound, and calls come only while the mode makes the buttons visible.
     */
    public interface OnOrderActionListener {

        /**
         * 点击驳回按钮时回调
         */
        void onRejectClick(ClientOrderDetailItem item);

        /**
         * 点击取消按钮时回调
         */
        void onCancelClick(ClientOrderDetailItem item);
    }

    private LayoutInflater inflater;
    private List<ClientOrderDetailItem> items;
    /**
     * One formatter is built once with the default locale and shared by all group rows. It keeps
     * only the 24-hour clock, so an order at 14:05 on any day shows as 14:05.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * May stay null; button taps then do nothing, because both click handlers check it first.
     */
    private OnOrderActionListener listener;
    /**
     * Compared in bindGroupView against OrderStatusBean status constants, so its values must use
     * that same numbering; it starts at 0.
     */
    private int mode = 0;

    public MobileOrderDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ClientOrderDetailItem>();
    }

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the internal list rather than keeping the caller's collection. A
     * null argument throws from addAll after the list has already been cleared.
     */
    public void setItems(Collection<ClientOrderDetailItem> c) {
        items.clear();
        items.addAll(c);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Changing mode empties the data, so callers refill it with setItems afterwards; the new
     * groups are then bound under the new mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        items.clear();
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Collects each group's id field in display order, e.g. groups with ids 7 and 9 give [7, 9];
     * an empty adapter gives an empty array.
     */
    public int[] getGroupIds() {
        int[] ids = new int[getGroupCount()];
        for (int i = 0; i < getGroupCount(); i++) {
            ids[i] = getGroupItem(i).id;
        }
        return ids;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    /**
     * Assumes every group's items list is non-null; its size is the number of child rows under
     * that group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public ClientOrderDetailItem getGroupItem(int groupPosition) {
        return items.get(groupPosition);
    }

    public OrderItemBean getChildItem(int groupPosition, int childPosition) {
        return items.get(groupPosition).items.get(childPosition);
    }

    /**
     * Ids are just positions, which is why hasStableIds reports false: after setItems the same id
     * may name a different order.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates and sizes a row only when no recycled view is offered, and caches the looked-up
     * views in the tag. Reused rows skip autoSize and are only rebound.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobile_order_detail_group, parent, false);
            holder = new GroupViewHolder();
            holder.customerView = (TextView) convertView.findViewById(R.id.tv_customer);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_created_at);
            holder.rejectButton = (Button) convertView.findViewById(R.id.btn_order_reject);
            holder.cancelButton = (Button) convertView.findViewById(R.id.btn_order_cancel);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        bindGroupView(holder, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobile_order_detail_child, parent, false);
            holder = new ChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.qtyView = (TextView) convertView.findViewById(R.id.tv_dish_qty);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_dish_total);
            holder.cookWayView = (TextView) convertView.findViewById(R.id.tv_dish_cookway);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        bindChildView(holder, groupPosition, childPosition);
        return convertView;
    }

    /**
     * Child rows report that they are not selectable, so the list does not treat taps on dishes as
     * selections.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Binds by the position at call time, so the item captured for the click handlers is the one
     * this row shows now.
     */
    private void bindGroupView(GroupViewHolder holder, int groupPosition) {
        final ClientOrderDetailItem item = getGroupItem(groupPosition);
        holder.customerView.setText(item.customer.name);
        // updated_at is read as milliseconds since the epoch, as Date(long) expects.
        holder.timeView.setText(dateFormat.format(new Date(item.updated_at)));

        // 仅在模式0或1下显示按钮, 并设置监听
        if (mode == OrderStatusBean.STATUS_NEW || mode == OrderStatusBean.STATUS_RECEIVED) {
            holder.rejectButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);

            // A new handler is attached on every bind, replacing the one left from the order this
            // recycled row showed before.
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRejectClick(item);
                    }
                }
            });
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancelClick(item);
                    }
                }
            });
        } else {
            // The buttons become INVISIBLE, which keeps their space so the row layout does not
            // shift. Their handlers are cleared so that a row reused from an actionable mode
            // cannot fire callbacks for an order in another status.
            holder.rejectButton.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.INVISIBLE);
            holder.rejectButton.setOnClickListener(null);
            holder.cancelButton.setOnClickListener(null);
        }
    }

    /**
     * Same binding as OutsideOrderDetailAdapter.bindView, against the same child layout ids.
     */
    private void bindChildView(ChildViewHolder holder, int groupPosition, int childPosition) {
        OrderItemBean item = getChildItem(groupPosition, childPosition);
        holder.nameView.setText(item.name);
        // The quantity is followed directly by the unit, with no space between them.
        holder.qtyView.setText(item.qty + item.unit);
        // The money_rmb string is put in front of the price as stored; no rounding or formatting
        // is applied here.
        holder.totalView.setText(ResourceUtils.getString(R.string.money_rmb) + item.price);
        String cookWayStr = OrderItemBean.getStringRemark(item.cookways, item.remark);
        holder.cookWayView.setText(cookWayStr);
    }

    private class GroupViewHolder {
        TextView customerView, timeView;
        Button rejectButton;
        Button cancelButton;
    }

    private class ChildViewHolder {
        TextView nameView, qtyView, totalView;
        TextView cookWayView;
    }

}
