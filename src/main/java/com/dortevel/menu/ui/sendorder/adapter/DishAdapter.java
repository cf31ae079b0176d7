/*
 * Adapts a caller-supplied list of DishBean entries to drop-down rows showing each dish name, and
 * can forward row taps to an AdapterView.OnItemClickListener. getView attaches the click handler
 * only when a listener is already present, so the listener should be set before rows are built.
 * Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;

import java.util.List;

/**
 * 下拉选择列表中菜品的适配器
 */
public class DishAdapter extends BaseAdapter {
    private List<DishBean> dishes;
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 构建菜品的适配器
     */
    public DishAdapter(Context context, List<DishBean> dishes) {
        inflater = LayoutInflater.from(context);
        this.dishes = dishes;
    }

    /**
     * 设置当成员被点击时调用
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        // Only rows bound after this call get a click handler; rows already on screen keep their
        // old handler until getView runs for them again.
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int position) {
        return getDish(position);
    }

    public DishBean getDish(int position) {
        return dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes in the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.basic_setting_down_select_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 赋值
        holder.nameView.setText(dishes.get(position).name);
        if (itemClickListener != null) {
            // A new handler is attached on every bind so that a recycled row reports the position
            // it now shows, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The AdapterView argument is always null, and the position is passed as both
                    // position and id, matching getItemId.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
    }
}
