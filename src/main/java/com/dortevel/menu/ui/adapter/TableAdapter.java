/*
 * Shows dining tables in a grid, one name per cell, and marks the cell whose table matches, by id,
 * the table given to setSelectedTable. Cells reuse a holder kept in the view tag and are scaled by
 * AutoLayoutUtils once, when first inflated.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.List;

/**
 * 餐桌适配器
 */
public class TableAdapter extends BaseAdapter {

    private List<TableBean> tables;

    private LayoutInflater inflater;

    private TableBean selectedTable;

    @Override
    public Object getItem(int position) {
        // Delegates to getTable, so an out-of-range position throws as List.get does.
        return getTable(position);
    }

    public TableAdapter(Context context, List<TableBean> lis) {
        super();
        this.tables = lis;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedTable(TableBean selectedTable) {
        // Only stores the table; cells update their selected state the next time getView binds
        // them.
        this.selectedTable = selectedTable;
    }

    @Override
    public int getCount() {
        return tables.size();
    }

    public TableBean getTable(int position) {
        return tables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableHolder holder = null;
        if (convertView == null) {
            holder = new TableHolder();
            convertView = inflater.inflate(R.layout.cart_order_change_table_gv_item, parent, false);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (TableHolder) convertView.getTag();
        }

        TableBean table = tables.get(position);
        holder.nameText.setText(table.name);

        // Both branches set the selected state because a recycled cell may still carry the state
        // of the table it showed before.
        if (selectedTable != null && selectedTable.id == table.id) {
            holder.nameText.setSelected(true);
        } else {
            holder.nameText.setSelected(false);
        }
        return convertView;
    }

    class TableHolder {
        TextView nameText;
    }
}
