/*
 * Read-only list of the dishes in one pending snack order, showing each dish's name and a quantity
 * formatted through the hint_unit_count string. It reads detail.items directly, so detail and its
 * item list must be non-null, and later changes to that list show up after a refresh.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;

import java.util.List;

/**
 * type:class
 * desc:快餐待开台订单详情adapter
 */

public class SnackOrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<SnackOrderItemBean> items;

    public SnackOrderDetailAdapter(Context context, SnackOrderDetailBean detail) {
        this.context = context;
        this.items = detail.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    public SnackOrderItemBean getOrderItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the order item id rather than the position.
        return getOrderItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent and auto-sized once; recycled rows reuse the holder stored
            // by setTag.
            convertView = ViewClicks.inflate(context, R.layout.snack_pending_order_detail_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_dish_price);

            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SnackOrderItemBean item = getOrderItem(position);
        holder.nameView.setText(item.name);
        String hint_unit_count = context.getString(R.string.hint_unit_count);
        // The format string comes from resources, so its placeholder must match the type of qty,
        // or String.format throws.
        holder.priceView.setText(String.format(hint_unit_count, item.qty));
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView priceView;
    }
}
