/*
 * Lists member categories from MemberCategoryCache for picking one. Each row shows the name and,
 * next to it, the card type name formatted with the parentheses_parameter_one string. The list is
 * read once in the constructor and never reloaded.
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

public class SelectMemberCategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MemberCategoryBean> categories;

    public SelectMemberCategoryAdapter(Context context) {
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
        return this.categories.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SelectMemberCategoryHolder holder;
        if (null == convertView) {
            holder = new SelectMemberCategoryHolder();
            convertView = ViewClicks.inflate(this.context, R.layout.select_member_category_list_item, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_category_name);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.tv_category_type);
            convertView.setTag(holder);
        } else {
            holder = (SelectMemberCategoryHolder) convertView.getTag();
        }
        // Applied on each call, new or recycled, so every row gets the selector background.
        convertView
                .setBackgroundResource(R.drawable.common_btn_whit_green_solid_selector);

        this.bindView(i, holder);

        return convertView;
    }

    private void bindView(int i, SelectMemberCategoryHolder holder) {
        MemberCategoryBean bean = this.categories
                .get(i);
        // Concatenating with an empty string makes a null name show as the text null.
        holder.nameText.setText(bean.name
                + "");
        // The card type name comes from the type code through MemberCategoryBean.CardType and
        // fills the format resource's single placeholder.
        holder.typeText.setText(String.format(this.context.getText(R.string.parentheses_parameter_one).toString(), MemberCategoryBean.CardType.getCardTypeName(bean.type)));

    }

    private class SelectMemberCategoryHolder {
        public TextView nameText;
        public TextView typeText;
    }
}
