/*
 * Base for paged selector lists. Each page instance shows local positions, but the highlight and
 * the click callbacks use a global position, which is the local position plus page * pageSize.
 * Subclasses fill in the label in bindView; this class then colors it and, when a PositionListener
 * is set, attaches a PositionClickListener that reports the global position back through
 * dispatchClick.
 */
package com.dortevel.menu.mvp.adapter.snack;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

/**
 * 点餐 Adapter<br>
 * 支持分页
 */

public abstract class PagedSelectorAdapter extends BaseAdapter {

    /**
     * Caches the row's label, so recycled rows skip findViewById.
     */
    protected class ItemHolder {

        TextView label;
    }

    public static interface PositionListener {

        void onPositionPicked(int position);
    }

    // 当前页
    private int page;
    // 每页大小
    private int pageSize;
    // 当前选中项，全局唯一
    private int selectedPosition;
    // 监听器
    private PositionListener listener;

    public PagedSelectorAdapter(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.snack_category_item,
                    parent, false);
            holder = new ItemHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        bindView(position, holder);
        // Example: on page 2 with pageSize 8, local position 3 becomes global position 19.
        final int fixedPosition = position + page * pageSize;
        // Click listeners are attached only while a listener is set, since dispatchClick calls the
        // listener directly.
        if (listener != null) {
            convertView.setOnClickListener(PositionClickListener.create(this, fixedPosition));
        }
        // selectedPosition starts at 0, so global item 0 is highlighted until another position is
        // set. Both branches set colors because rows are recycled.
        if (selectedPosition == fixedPosition) {
            holder.label.setBackgroundColor(ContextCompat.getColor(parent.getContext(),
                    com.dortevel.mango.R.color.soft_blue_2));
            holder.label.setTextColor(Color.WHITE);
        } else {
            holder.label.setBackgroundColor(Color.WHITE);
            holder.label.setTextColor(ContextCompat.getColor(parent.getContext(),
                    com.dortevel.mango.R.color.dark_gray));
        }
        return convertView;
    }

    protected abstract void bindView(int position, ItemHolder holder);

    void dispatchClick(int position, View v) {
        listener.onPositionPicked(position);
    }

    /**
     * Only stores the global position; the list needs a refresh before the highlight is repainted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }
}
