/*
 * Supplies the tabs of a credit-member category strip. Each row shows a category name, and the row
 * at selectedPosition is highlighted with a different text color and a visible indicator line.
 * loadCategories rebuilds the list from CreditMemberCache, optionally preceded by a synthetic All
 * entry with id 0, and resets the selection to 0 when it no longer fits. setSelectedPosition
 * changes the selection and redraws. getSelectedCategory returns the bean under the selection, or
 * null when the index is out of range.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.CreditMemberCache;

import java.util.LinkedList;
import java.util.List;

public class CreditMemberCategoryTabAdapter extends BaseAdapter {

    private Context context;
    private int selectedPosition = 0;
    private boolean showAll = false;
    /**
     * One list instance is kept for the adapter's life. loadCategories clears and refills it
     * instead of replacing it.
     */
    private List<CreditMemberCategoryBean> categories = new LinkedList<>();

    public CreditMemberCategoryTabAdapter(Context context, boolean showAll) {
        this.context = context;
        this.showAll = showAll;
        this.loadCategories();
    }

    public void loadCategories() {
        categories.clear();
        // The All entry is built here rather than taken from the cache. It always sits at position
        // 0 and shifts every cached category down by one.
        if (this.showAll) {
            CreditMemberCategoryBean all = new CreditMemberCategoryBean();
            all.setId(0L);
            all.setName(ResourceUtils.getString(R.string.all));
            categories.add(0, all);
        }
        categories.addAll(CreditMemberCache
                .getInstance()
                .getCategories());
        // Example: showAll with 3 cached categories gives a count of 4, so a stored selection of 4
        // is reset to 0 while 3 is kept. loadCategories does not redraw, so callers follow it with
        // notifyDataSetChanged.
        if (this.selectedPosition >= this.getCount()) {
            this.selectedPosition = 0;
        }
    }

    @Override
    public int getCount() {
        // The null check lets getCount answer 0 even before the list holds anything.
        return null == this.categories ? 0 : this.categories.size();
    }

    @Override
    public Object getItem(int i) {
        return this.getCategory(i);
    }

    public CreditMemberCategoryBean getCategory(int i) {
        return this.categories.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CreditCategoryTabHolder holder;
        if (null == convertView) {
            holder = new CreditCategoryTabHolder();
            convertView = ViewClicks.inflate(this.context, R.layout.member_category_list_item,
                    null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.name_tv);
            holder.indicator = convertView.findViewById(R.id.line_v);
            convertView.setTag(holder);
        } else {
            holder = (CreditCategoryTabHolder) convertView.getTag();
        }
        this.bindView(position, holder);
        return convertView;
    }

    private void bindView(int i, CreditCategoryTabHolder holder) {
        CreditMemberCategoryBean bean = this.categories.get(i);

        holder.nameText
                .setText(bean.getName());
        if (this.selectedPosition == i) {
            holder.nameText
                    .setTextColor(0xfffbfe01);
            holder.indicator
                    .setVisibility(View.VISIBLE);
        } else {
            holder.nameText
                    .setTextColor(0xffffffff);
            holder.indicator
                    .setVisibility(View.INVISIBLE);
        }
    }

    public CreditMemberCategoryBean getSelectedCategory() {
        // Returns null rather than throwing when the list is shorter than the stored selection.
        return this.categories == null || this.categories.size() <= this.selectedPosition ?
                null : this.categories.get(this.selectedPosition);
    }

    public void setSelectedPosition(int position) {
        // Any index at or past the count falls back to the first tab. For example, 7 with 4 tabs
        // becomes 0.
        this.selectedPosition = position >= this.getCount() ? 0 : position;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    private class CreditCategoryTabHolder {
        private TextView nameText;
        private View indicator;
    }
}
