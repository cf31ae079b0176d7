/*
 * Adapts a String array to drop-down rows using the same row layout as the dish and unit adapters,
 * and can pass row taps to an AdapterView.OnItemClickListener. The array is held by reference, and
 * its length fixes the row count. A listener set after rows are built only affects rows bound
 * afterwards.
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

/**
 * 下拉选择列表中字符串的适配器
 */
public class StringArrayAdapter extends BaseAdapter {
    private String[] items;
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 构建字符串数组的适配器
     */
    public StringArrayAdapter(Context context, String[] items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * 设置当成员被点击时调用
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // A null array fails here; an empty array yields zero rows.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basic_setting_down_select_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 赋值
        holder.nameView.setText(items[position]);
        if (itemClickListener != null) {
            // Rebinding replaces the handler so that the captured final position matches the
            // string this row now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent is passed as null, and the position also serves as the id.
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
