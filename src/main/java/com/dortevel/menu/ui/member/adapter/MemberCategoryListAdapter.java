/*
 * Backs a list of member categories from MemberCategoryCache in which one row is highlighted as
 * selected, using a different text color and a visible indicator line. The list is read once in
 * the constructor. setSelectedPosition moves the highlight and redraws, and getSelectedCategory
 * returns the bean at that index.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;

import java.util.ArrayList;

public class MemberCategoryListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MemberCategoryBean> categories;
    /**
     * Starts at 0, so the first category is highlighted until another is chosen.
     */
    private int selectedPosition;

    public MemberCategoryListAdapter(Context context) {
        this.context = context;
        this.loadCategories();
    }

    private void loadCategories() {
        this.categories = MemberCategoryCache.getCategories();
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Object getItem(int i) {
        return this.getCategory(i);
    }

    public MemberCategoryBean getCategory(int i) {
        return this.categories.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberCategoryListHolder holder;
        if (null == convertView) {
            holder = new MemberCategoryListHolder();
            convertView = ViewClicks.inflate(this.context, R.layout.member_category_list_item,
                    null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.name_tv);
            holder.indicator = convertView.findViewById(R.id.line_v);
            convertView.setTag(holder);
        } else {
            holder = (MemberCategoryListHolder) convertView.getTag();
        }
        this.bindView(position, holder);

        return convertView;
    }

    private void bindView(int i, MemberCategoryListHolder holder) {
        MemberCategoryBean bean = this.categories.get(i);

        holder.nameText
                .setText(bean.name + "");
        if (this.selectedPosition == i) {
            holder.nameText
                    .setTextColor(0xfffbfe01);
            holder.indicator
                    .setVisibility(View.VISIBLE);
        } else {
            holder.nameText
                    .setTextColor(0xffffffff);
            // INVISIBLE keeps the indicator's space, so every row keeps the same height.
            holder.indicator
                    .setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectedPosition(int position) {
        // Not range-checked. An index past the end highlights no row, and getSelectedCategory then
        // throws.
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public MemberCategoryBean getSelectedCategory() {
        // Throws IndexOutOfBoundsException on an empty list, because the selection defaults to 0.
        return this.categories.get(this.selectedPosition);
    }

    private class MemberCategoryListHolder {
        private TextView nameText;
        private View indicator;
    }
}
