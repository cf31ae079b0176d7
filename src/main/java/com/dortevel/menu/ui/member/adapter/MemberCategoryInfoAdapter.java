/*
 * Shows each member category from MemberCategoryCache as a row with its name, card type name,
 * discount description, points setting and a delete button. The list is taken from the cache once,
 * in the constructor, and removeCategory is the only change made to it afterwards. A delete tap
 * only forwards the position and bean to the registered MemberCategoryDeleteListener, which
 * decides whether to call removeCategory.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;

import java.util.ArrayList;

public class MemberCategoryInfoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MemberCategoryBean> categories;
    private MemberCategoryDeleteListener deleteListener;

    public MemberCategoryInfoAdapter(Context context) {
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
    public Object getItem(int position) {
        return this.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberCategoryHolder holder;
        if (null == convertView) {
            holder = new MemberCategoryHolder();
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, because the list attaches the row itself.
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.member_category_status_item, parent, false);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_category_name);
            holder.cardTypeText = (TextView) convertView
                    .findViewById(R.id.tv_member_category);
            holder.preferentialText = (TextView) convertView
                    .findViewById(R.id.tv_preferential_type);
            holder.pointsText = (TextView) convertView
                    .findViewById(R.id.tv_is_points);
            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.iv_delete);
            convertView.setTag(holder);
            // Applied only to newly inflated rows. Recycled rows were already adjusted when they
            // were first created.
            AutoLayoutUtils.applyAutoLayout(convertView);
        } else {
            holder = (MemberCategoryHolder) convertView.getTag();
        }
        this.bindView(position, holder);
        convertView.setBackgroundResource(R.color.white);

        return convertView;
    }

    private void bindView(final int position, final MemberCategoryHolder holder) {
        final MemberCategoryBean bean = this.categories.get(position);
        holder.nameText
                .setText(bean.name);
        holder.cardTypeText.setText(MemberCategoryBean.CardType.getCardTypeName(bean.type));

        // The way field picks the discount text. It is either nothing, a fixed discount shown as
        // the number followed by the percent string (85 becomes "85" plus that string), or the
        // name of the discount plan. Any other value shows the literal text unknown.
        switch (bean.way) {
            case MemberCategoryBean.DISCOUNT_NONE:
                holder.preferentialText.setText(R.string.nothing);
                break;
            case MemberCategoryBean.DISCOUNT_FIXED:
                // A fixed discount without a value shows an empty cell.
                if (bean.discount != null) {
                    holder.preferentialText.setText(bean.discount + this.context.getText(R.string.percent).toString());
                } else {
                    holder.preferentialText.setText("");
                }
                break;
            case MemberCategoryBean.DISCOUNT_PLAN:
                holder.preferentialText.setText(bean.discount_plan.name);
                break;
            default:
                holder.preferentialText.setText("unknown");
                break;
        }
        if (bean.is_redeemable_points) {
            holder.pointsText.setText(R.string.member_points);
        } else {
            holder.pointsText.setText(R.string.not_points);
        }
        // The bean captured here is the one bound to this row. Positions shift after
        // removeCategory, and the redraw that follows rebinds every listener.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position, bean);
                }
            }
        });

    }

    /**
     * 删除指定的会员分类
     *
     * @param position 要删除的会员分类位置
     */
    public void removeCategory(int position) {
        // Positions after the removed one move down by one. For example, removing 1 from [A, B, C]
        // leaves C at 1.
        this.categories.remove(position);
        this.notifyDataSetChanged();
    }

    public void setOnDeleteListener(MemberCategoryDeleteListener listener) {
        this.deleteListener = listener;
    }

    private class MemberCategoryHolder {
        public TextView nameText;
        public TextView cardTypeText;
        public TextView preferentialText;
        public TextView pointsText;
        public ImageView deleteButton;
    }

    public interface MemberCategoryDeleteListener {
        void onDelete(int position, MemberCategoryBean item);
    }


}
