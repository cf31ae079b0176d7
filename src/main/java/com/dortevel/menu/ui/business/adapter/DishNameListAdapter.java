/*
 * Feeds a ListView with DishBean rows, each showing only the dish name. getView reuses recycled
 * rows through a view holder stored in the row's tag, so findViewById runs only when a row is
 * first inflated. The list given to the constructor is kept by reference, so changes to it show
 * after notifyDataSetChanged.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;

import java.util.List;

/**
 * Plain list of dish names, using the same single-text row layout as the unit adapters.
 */
public class DishNameListAdapter extends BaseAdapter {
    private List<DishBean> dishes;
    private Context context;

    public DishNameListAdapter(Context context, List<DishBean> dishes) {
        this.context = context;
        this.dishes = dishes;
    }

    @Override
    public int getCount() {
        // A null list throws here; an empty list gives zero rows.
        return dishes.size();
    }

    @Override
    public Object getItem(int position) {
        return getDish(position);
    }

    public DishBean getDish(int position) {
        // A position outside 0 to size minus 1 throws IndexOutOfBoundsException from the list.
        return dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DishViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new DishViewHolder();
            // The row is inflated with no parent, so the root's layout_ attributes are not applied
            // against the list.
            convertView = View.inflate(context, R.layout.select_waiter_list_item, null);
            mViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(mViewHolder);
        } else {
            // Recycled rows were inflated by the branch above, so their tag is the holder set
            // there.
            mViewHolder = (DishViewHolder) convertView.getTag();
        }

        // Every row, new or recycled, gets its text set again, so no name from an earlier position
        // survives reuse.
        DishBean dish = getDish(position);
        // 设置菜品名称
        mViewHolder.nameView.setText(dish.name);
        return convertView;
    }

    /**
     * As a non-static inner class, each holder also keeps a reference to its adapter.
     */
    class DishViewHolder {
        // 具体信息
        TextView nameView;
    }
}
