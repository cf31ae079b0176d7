/*
 * Lists return reasons from a string array, one TextView per row. At most one row is highlighted
 * in green, chosen by its index in selected; the starting value of -1 highlights none.
 */
package com.dortevel.menu.mvp.adapter.snack;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

/**
 * 快餐点餐界面退菜原因列表Adapter
 */
public class ReasonAdapter extends BaseAdapter {

    // 原因数组
    private String[] reasons;

    // 当前选中项
    private int selected = -1;

    /**
     * 构造方法
     */
    public ReasonAdapter(String[] reasons) {
        // The array is kept as given, and getCount reads its length directly, so it must not be
        // null.
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.length;
    }

    @Override
    public Object getItem(int position) {
        return getReasonAt(position);
    }

    /**
     * 获取数组中当前原因
     *
     * @param position 索引
     */
    public String getReasonAt(int position) {
        return reasons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView holder;
        if (convertView == null) {
            // The row's TextView itself serves as both holder and view tag, so recycling needs no
            // separate holder class.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .snack_return_reason_item, parent, false);
            holder = (TextView) convertView.findViewById(R.id.btn_reason);
            convertView.setTag(holder);
            // The AutoLayoutUtils calls run only on freshly inflated views, so a recycled view is
            // not processed twice.
            AutoLayoutUtils.autoSize(convertView);
            AutoLayoutUtils.autoTextSize(holder);
        } else {
            holder = (TextView) convertView.getTag();
        }
        holder.setText(getReasonAt(position));
        // Both branches set the text color and background, since a recycled row may still show the
        // previous selection.
        if (position == selected) {
            holder.setTextColor(ContextCompat.getColor(parent.getContext(), com.dortevel.mango.R
                    .color.strong_green));
            holder.setBackgroundResource(com.dortevel.mango.R.drawable
                    .shape_round_corner_stroke_green);
        } else {
            holder.setTextColor(ContextCompat.getColor(parent.getContext(), com.dortevel.mango.R
                    .color.dark_gray));
            holder.setBackgroundResource(com.dortevel.mango.R.drawable
                    .shape_round_corner_gray);
        }
        return convertView;
    }

    /**
     * Only stores the index; notifyDataSetChanged must be called for the highlight to move. An
     * index outside the array highlights nothing.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
