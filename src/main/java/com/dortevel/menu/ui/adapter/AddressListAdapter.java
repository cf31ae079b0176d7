/*
 * Feeds a list widget from a list of address entries, showing each entry's region_name_cn in one
 * text view per row. Rows are inflated once and then recycled, with a holder kept in the view's
 * tag so later binds skip the view lookup. Replacing the list through setAddresses redraws the
 * widget.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.setting.AddressBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.List;

/**
 * 地区信息列表适配器
 */
public class AddressListAdapter extends BaseAdapter {
    /**
     * 显示的地区信息列表
     */
    private List<AddressBean> addresses;
    /**
     * LayoutInflater对象，用于生成列表项
     */
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so changes the caller makes to it show up after the next
     * data-set notification.
     */
    public AddressListAdapter(Context context, List<AddressBean> addresses) {
        this.addresses = addresses;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取地区信息列表
     *
     * @return 地区信息列表
     */
    public List<AddressBean> getAddresses() {
        return addresses;
    }

    /**
     * 设置地区信息列表
     *
     * @param addresses 地区信息列表
     */
    public void setAddresses(List<AddressBean> addresses) {
        this.addresses = addresses;
        // Without this notification an attached list widget would keep drawing rows from the old
        // list's size and contents.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_list_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_area);
            convertView.setTag(holder);
            // autoSize runs only on newly inflated rows; recycled rows were already resized when
            // they were first created.
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never keeps the name of the entry it
        // showed before.
        holder.nameView.setText(addresses.get(position).region_name_cn);
        return convertView;
    }

    /**
     * item view holder.
     */
    private static class ViewHolder {
        /**
         * 地区名字
         */
        TextView nameView;
    }
}
