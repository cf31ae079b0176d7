/*
 * Lists credit-member categories from CreditMemberCache for picking one, each row showing only the
 * category name. It uses the same row layout as the member category picker but hides the type
 * cell. The list is read once in the constructor and not reloaded.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.CreditMemberCache;

import java.util.List;

public class SelectCreditMemberCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<CreditMemberCategoryBean> categories;

    public SelectCreditMemberCategoryAdapter(Context context) {
        this.context = context;
        this.loadCategories();
    }

    private void loadCategories() {
        this.categories = CreditMemberCache
                .getInstance()
                .getCategories();
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Object getItem(int i) {
        return this.categories.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SelectCreditCategoryHolder holder;
        if (null == convertView) {
            holder = new SelectCreditCategoryHolder();
            convertView = ViewClicks.inflate(this.context, R.layout.select_member_category_list_item, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_category_name);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.tv_category_type);
            convertView.setTag(holder);
        } else {
            holder = (SelectCreditCategoryHolder) convertView.getTag();
        }
        // Applied on each call, new or recycled, so every row gets the selector background.
        convertView
                .setBackgroundResource(R.drawable.common_btn_whit_green_solid_selector);

        this.bindView(i, holder);
        return convertView;
    }

    private void bindView(int i, SelectCreditCategoryHolder holder) {
        CreditMemberCategoryBean bean = this.categories.get(i);
        holder.nameText.setText(bean.getName());
        // GONE removes the type cell from the layout, so the name takes its space.
        holder.typeText.setVisibility(View.GONE);
    }

    private class SelectCreditCategoryHolder {
        public TextView nameText;
        public TextView typeText;
    }

}
