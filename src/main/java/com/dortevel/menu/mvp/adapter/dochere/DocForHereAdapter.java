/*
 * Lists dine-in paper orders, one row per order, showing the table name and a nested list of that
 * order's items. Each row view is inflated once and its two child views are cached in a ViewHolder
 * stored as the view's tag. Every bind builds a fresh ModelListAdapter over the order's items, so
 * the nested list always shows the order currently at that position.
 */
package com.dortevel.menu.mvp.adapter.dochere;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.DocForHereOrderBean;
import com.dortevel.menu.bean.business.dinner.order.DinnerDocOrderItemBean;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.vus.item.PaperListItemView;
import com.dortevel.menu.support.view.scroll.NoScrollListView;

import java.util.List;

/**
 * 堂吃纸质单Adapter
 */
public class DocForHereAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    // 存储DocForHereOrderBean的全部信息
    private List<DocForHereOrderBean> orders;

    /**
     * 构造方法
     */
    public DocForHereAdapter(Context context, List<DocForHereOrderBean> orders) {
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public Object getItem(int position) {
        return getOrderAt(position);
    }

    /**
     * 获取指定位置的纸质单实体类
     */
    public DocForHereOrderBean getOrderAt(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null order list counts as zero rows, so getOrderAt is only reached once getCount is
     * positive.
     */
    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * Every row reports itself disabled, so the outer list treats no row as clickable or
     * selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * 为每个纸质单进行布局
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view is inflated only when there is none to recycle; a recycled view brings its
        // ViewHolder back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // 获得纸质单的布局
            convertView = inflater.inflate(R.layout.business_paper_dialog_list_item, parent,
                    false);
            holder.tableName = (TextView) convertView.findViewById(R.id.tv_table_name);
            holder.dishes = (NoScrollListView) convertView.findViewById(R.id.lv_dishes);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DocForHereOrderBean order = getOrderAt(position);
        holder.tableName.setText(order.table.name);
        List<DinnerDocOrderItemBean> docOrderItems = order.items;
        // 没有点餐项目时补一个空项目
        if (docOrderItems.size() == 0) {
            // The blank item goes into the order's own list, so the order keeps it after this call
            // and later binds see one item and add no more.
            docOrderItems.add(new DinnerDocOrderItemBean());
        }
        // A new nested adapter is created on each bind, typed so that each item is shown through
        // PaperListItemView.
        ModelListAdapter adapter = new ModelListAdapter<DinnerDocOrderItemBean, PaperListItemView>(
                docOrderItems) {

            @Override
            protected Class<PaperListItemView> getPresenterClass() {
                return PaperListItemView.class;
            }
        };
        holder.dishes.setAdapter(adapter);
        return convertView;
    }

    /**
     * 缓存View
     */
    class ViewHolder {

        TextView tableName;
        NoScrollListView dishes;
    }
}
