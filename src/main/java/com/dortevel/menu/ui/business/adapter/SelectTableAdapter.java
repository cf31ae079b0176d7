/*
 * Backs a list of tables to pick from, showing each TableBean's name and marking one row as
 * selected. setItems preselects the only table when exactly one is given and otherwise clears the
 * choice. getSelectedTable turns the current position back into a TableBean, or null when nothing
 * valid is chosen.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectTableAdapter extends BaseAdapter {

    private Context context;
    private List<TableBean> items;

    /**
     * -1 means nothing is chosen; getSelectedTable treats any out-of-range value the same way.
     */
    private int selectedPosition = -1;

    public SelectTableAdapter(Context context) {
        this.context = context;
        items = new ArrayList<TableBean>();
    }

    public void setItems(Collection<TableBean> items) {
        this.items.clear();
        this.items.addAll(items);

        // A list of one table has position 0 preselected; an empty list or several tables give -1,
        // e.g. three tables leave nothing chosen.
        if(this.items.size()==1){
            this.selectedPosition = 0;
        }else{
            selectedPosition=-1;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null for -1, or for a position left past the end after a shorter reload, instead of
     * throwing.
     */
    public TableBean getSelectedTable() {
        if (selectedPosition >= 0 && selectedPosition < getCount())
            return getTable(selectedPosition);

        return null;
    }

    /**
     * Redraws only on an actual change. There is no range check, so a bad value simply leaves no
     * row selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTable(position);
    }

    public TableBean getTable(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.select_table_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TableBean item = getTable(position);
        holder.nameView.setText(item.name);
        // Sets selected to true or false on every bind, so a recycled view never keeps an old
        // selection state.
        holder.nameView.setSelected(selectedPosition == position);
        return convertView;
    }

    private static class ViewHolder {

        TextView nameView;
    }
}
