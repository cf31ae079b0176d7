/*
 * Lists tables for adding or merging and ticks the ones already chosen. The chosen set is the
 * caller's map keyed by table id. The adapter only reads it, so the caller adds or removes entries
 * and calls notifyDataSetChanged to update the ticks. setTableBeans swaps in a new table list and
 * redraws at once.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.HashMap;
import java.util.List;

/** 加台、并台选择台适配器 */
public class TableSelectAdapter extends BaseAdapter {
    private List<TableBean> tableBeans;
    /**
     * Held by reference from the constructor; getView checks containsKey on table.id.
     */
    private HashMap<Long, TableBean> selectedTables;

    private LayoutInflater inflater;
    private Context context;

    public TableSelectAdapter(Context context, List<TableBean> tables, HashMap<Long, TableBean> selectedTables) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tableBeans = tables;
        this.selectedTables = selectedTables;
    }

    public void setTableBeans(List<TableBean> tableBeans) {
        this.tableBeans = tableBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tableBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return getTable(position);
    }

    public TableBean getTable(int position) {
        return tableBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are found once per inflated row and kept in a holder in the tag, which both new
        // and recycled rows read back below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.merge_table_item_layout, parent, false);
            TableViewHolder tableViewHolder = new TableViewHolder();
            tableViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_table_name);
            tableViewHolder.mergeFlagView = (TextView) convertView.findViewById(R.id.tv_merge_flag);
            tableViewHolder.reverseFlagView = (TextView) convertView.findViewById(R.id.tv_reverse_flag);
            tableViewHolder.selectView = (ImageView) convertView.findViewById(R.id.iv_table_select);
            convertView.setTag(tableViewHolder);
            AutoLayoutUtils.autoSize(convertView);
        }

        TableViewHolder holder = (TableViewHolder) convertView.getTag();
        TableBean table = getTable(position);

        // An empty or null name shows as an empty string.
        holder.nameView.setText(TextUtils.isEmpty(table.name) ? "" : table.name);

        // 是否是并台标记
        if (table.isMergeTable()) {
            // A merged table shows the business_merge_table_merge_flag text filled with the merged
            // table's sn.
            holder.mergeFlagView.setVisibility(View.VISIBLE);
            holder.mergeFlagView.setText(context.getString(R.string.business_merge_table_merge_flag,
                    table.merged_table.sn));
        } else {
            // Text is cleared as well as hidden so a recycled row drops the previous table's flag.
            holder.mergeFlagView.setVisibility(View.GONE);
            holder.mergeFlagView.setText("");
        }

        // 逆向点单
        if (table.isReverseTable()) {
            // Tables for which isReverseTable is true show the flag; others hide it, which also
            // covers recycled rows.
            holder.reverseFlagView.setVisibility(View.VISIBLE);
        } else {
            holder.reverseFlagView.setVisibility(View.GONE);
        }

        // 是否选中
        holder.selectView.setSelected(selectedTables.containsKey(table.id));

        return convertView;
    }

    class TableViewHolder {
        // 台名
        public TextView nameView;
        // 并台及主台标记
        public TextView mergeFlagView;
        // 逆向点单
        public TextView reverseFlagView;
        // 选中
        public ImageView selectView;
    }
}
