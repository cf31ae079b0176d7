/*
 * Shows a list of SpinnerItem entries as text rows and marks one selected row. Each row shows
 * toSpinnerName() and a marker view. The row at selectedPosition gets setSelected(true) on its
 * name and a visible marker, while every other row gets the opposite. Changing the selection
 * through setSelectedPosition redraws the list only when the index actually differs. The data list
 * is held by reference and is never copied.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.util.List;

public class TopSelectAdapter<E extends SpinnerItem> extends BaseAdapter {
    /**
     * Starts at 0, so the first row is marked before any call. It is not checked against the list
     * size.
     */
    private int selectedPosition = 0;
    private List<E> items;

    private LayoutInflater inflater;
    private Context context;

    public TopSelectAdapter(Context context, List<E> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = data;
    }

    /**
     * Skips notifyDataSetChanged when the index is unchanged, avoiding a redundant redraw.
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
        return getItemAt(position);
    }

    public E getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_top_select_item, parent, false);
            holder = new ItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.selectedMark = convertView.findViewById(R.id.v_selected);
            convertView.setTag(holder);
            // Scaling is applied once at inflation, and recycled rows keep it.
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        E data = getItemAt(position);
        holder.nameView.setText(data.toSpinnerName());
        // Both branches set the state explicitly, so a recycled row never keeps an old mark.
        // INVISIBLE keeps the marker's space so the text does not shift.
        if (selectedPosition == position) {
            holder.nameView.setSelected(true);
            holder.selectedMark.setVisibility(View.VISIBLE);

        } else {
            holder.nameView.setSelected(false);
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ItemHolder {
        TextView nameView;
        View selectedMark;
    }

}
