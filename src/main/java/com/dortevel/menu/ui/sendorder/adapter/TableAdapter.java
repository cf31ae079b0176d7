/*
 * Adapts an adapter-owned list of TableBean entries to cells showing each table's name, merge and
 * reverse flags, head count, opening time and order total. The list starts empty; setTables
 * replaces all of it and triggers a redraw. The constructor resolves colors and drawables once,
 * choosing the in-use pair from the offline flag. getView then picks one of three looks:
 * outstanding, in use or idle. New rows are cached in a ViewHolder and passed once to
 * AutoLayoutUtils.layout.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TableAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter: setTables copies elements in, so later changes to the caller's
     * collection do not show here.
     */
    private List<TableBean> tables;
    //颜色、背景图
    private final int grayColor;
    private final int lightBlueColor;
    /**
     * Holds a drawable resource id, not a resolved color like the two fields above, and is applied
     * with setBackgroundResource.
     */
    private final int outstandingDrawable;
    //使用状态下的状态颜色,可能因为是离线模式而存在差异
    private final int usingColor;
    /**
     * Fixed in the constructor, so switching between offline and online looks needs a new adapter.
     */
    private final int usingDrawable;

    /**
     * 传入True则为离线模式，为False则为在线模式
     */
    public TableAdapter(Context context, boolean isOffline) {
        this.context = context;
        tables = new ArrayList<>();

        Resources res = context.getResources();
        // Colors are resolved once here, so getView does no resource lookups per row.
        grayColor = res.getColor(R.color.light_gray);
        lightBlueColor = res.getColor(R.color.light_blue);
        outstandingDrawable = R.drawable.shape_table_outstanding;
        //离线模式和在线模式下，使用中的颜色和背景不同
        if (isOffline) {
            usingColor = res.getColor(R.color.dark_blue);
            usingDrawable = R.drawable.shape_table_opened_offline;
        } else {
            usingColor = res.getColor(R.color.strong_green);
            usingDrawable = R.drawable.shape_table_opened;
        }
    }

    public void setTables(Collection<TableBean> tables) {
        // Clears before adding so the list holds exactly the new elements; a null argument throws
        // after the clear, leaving the list empty.
        this.tables.clear();
        this.tables.addAll(tables);
        // Without this call the attached view keeps showing the old rows and count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tables.size();
    }

    @Override
    public Object getItem(int position) {
        return getTable(position);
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the root's layout parameters from
            // the XML are kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.table_details_item, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_table_name);
            holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.ll_table_details);
            holder.mergeFlagView = (TextView) convertView.findViewById(R.id.tv_merge_flag);
            holder.reverseFlagView = (TextView) convertView.findViewById(R.id.tv_reverse_flag);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_current_numbers);
            holder.openTimeView = (TextView) convertView.findViewById(R.id.tv_open_time);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(holder);

            // Runs only for newly inflated rows; recycled rows have already been through it.
            AutoLayoutUtils.layout(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TableBean table = getTable(position);
        //台位名称
        holder.nameView.setText(table.name);
        //并台标记
        if (table.isMergeTable()) {
            holder.mergeFlagView.setVisibility(View.VISIBLE);
            // The flag reads as the merge_table string followed by the merged table's sn, and
            // merged_table is only read when isMergeTable is true.
            holder.mergeFlagView.setText(context.getString(R.string.merge_table) + table.merged_table.sn);
        } else {
            holder.mergeFlagView.setVisibility(View.GONE);
            // The text is cleared as well as hidden so a recycled row carries nothing over from a
            // merged table.
            holder.mergeFlagView.setText("");
        }
        //逆结标记
        holder.reverseFlagView.setVisibility(!table.isReverseTable() ? View.GONE : View.VISIBLE);
        //根据不同的状态赋予不同的背景图
        if (table.isOutStanding()) {
            holder.nameView.setTextColor(lightBlueColor);
            holder.detailsLayout.setBackgroundResource(outstandingDrawable);
            //人数显示为 当前人数/容纳人数
            holder.countView.setText(table.customer_count + "/" + table.capacity);
            //开台时间格式为 时：分
            holder.openTimeView.setText(DateUtils.formatTime("HH:mm", table.opened_at));
            holder.totalView.setText("￥" + table.order_info.total);
            // Visibility is restored here because the idle branch sets these views to INVISIBLE,
            // and a recycled row may come from that branch.
            holder.openTimeView.setVisibility(View.VISIBLE);
            holder.totalView.setVisibility(View.VISIBLE);
        } else if (table.isUsing()) {
            holder.nameView.setTextColor(usingColor);
            holder.detailsLayout.setBackgroundResource(usingDrawable);
            //人数显示为 当前人数/容纳人数
            holder.countView.setText(table.customer_count + "/" + table.capacity);
            //开台时间格式为 时：分
            holder.openTimeView.setText(DateUtils.formatTime("HH:mm", table.opened_at));
            // The total goes through MoneyFormatter.format before the yuan sign is prepended.
            holder.totalView.setText("￥" + MoneyFormatter.format(table.order_info.total));
            holder.openTimeView.setVisibility(View.VISIBLE);
            holder.totalView.setVisibility(View.VISIBLE);
        } else {//其他状态为未使用
            holder.nameView.setTextColor(grayColor);
            // The idle look sets a plain color background instead of a drawable, using the same
            // gray as the name text.
            holder.detailsLayout.setBackgroundColor(grayColor);
            // Only capacity is shown when idle; for example, a 6-seat table shows "6".
            holder.countView.setText(String.valueOf(table.capacity));
            // INVISIBLE rather than GONE keeps the space reserved, so the cell layout does not
            // shift between states.
            holder.openTimeView.setVisibility(View.INVISIBLE);
            holder.totalView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        //台位名称和台位状态
        TextView nameView;
        LinearLayout detailsLayout;
        //合并台标记
        TextView mergeFlagView;
        //逆结标记
        TextView reverseFlagView;
        //人数
        TextView countView;
        //开台时间和台位的合计
        TextView openTimeView;
        TextView totalView;
    }
}
