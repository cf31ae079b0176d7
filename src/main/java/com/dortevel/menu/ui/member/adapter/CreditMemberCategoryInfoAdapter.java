/*
 * Lists the credit-member categories held by CreditMemberCache, one row per category with its name
 * and a delete button. The list is read from the cache when the adapter is built and again on
 * every notifyDataSetChanged, so callers change the cache and then notify. Rows are recycled
 * through a holder kept as the view's tag. A delete tap either shows a toast for a category that
 * cannot be deleted or passes the position and category to the registered
 * CreditCategoryDeleteListener. The adapter never removes anything itself.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.CreditMemberCache;
import com.dortevel.menu.ui.BaseActivity;

import java.util.List;

public class CreditMemberCategoryInfoAdapter extends BaseAdapter {

    private Context context;
    private List<CreditMemberCategoryBean> categories;
    private CreditCategoryDeleteListener deleteListener;

    public CreditMemberCategoryInfoAdapter(Context context) {
        this.context = context;
        this.loadCategories();
    }

    /**
     * Replaces the list reference with whatever the cache returns. getCount and getItem read this
     * field, so it is set in the constructor before the adapter can be attached.
     */
    public void loadCategories() {
        this.categories = CreditMemberCache
                .getInstance()
                .getCategories();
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
        CreditMemberCategoryHolder holder;
        if (null == convertView) {
            convertView = ViewClicks.inflate(context, R.layout.credit_member_category_details_item, null);
            holder = new CreditMemberCategoryHolder(convertView);
            // The holder is kept as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CreditMemberCategoryHolder) convertView.getTag();
        }
        bindView(position, holder);
        // Set on every bind, new or recycled, so every row ends up with a white background.
        convertView.setBackgroundResource(R.color.white);
        return convertView;
    }

    private void bindView(final int position, final CreditMemberCategoryHolder holder) {
        final CreditMemberCategoryBean item = (CreditMemberCategoryBean) getItem(position);
        holder.nameText.setText(item.getName());
        // Only is_deletable == 1 counts as deletable. 0, 2 or any other value gets the disabled
        // icon.
        if (item.getIs_deletable() != 1) {
            holder.deleteButton.setImageResource(R.drawable.ic_del_disabled);
        } else {
            holder.deleteButton.setImageResource(R.drawable.btn_delete_unit_selector);
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item again at click time rather than using the bound one, so a cache
                // reload between bind and click is seen. The context must be a BaseActivity, or
                // the cast for the toast fails.
                CreditMemberCategoryBean item = (CreditMemberCategoryBean) getItem(position);
                if (item.getIs_deletable() != 1) {
                    ((BaseActivity) context).showToastResource(R.string.cannot_delete_credit_category);
                } else if (deleteListener != null) {
                    deleteListener.onDelete(position, item);
                }
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        this.loadCategories();
        super.notifyDataSetChanged();
    }

    public void setOnDeleteListener(CreditCategoryDeleteListener listener) {
        this.deleteListener = listener;
    }

    public class CreditMemberCategoryHolder {

        public final View rootView;
        public final ImageView deleteButton;
        public final TextView nameText;

        public CreditMemberCategoryHolder(View root) {
            this.deleteButton = (ImageView) root.findViewById(R.id.iv_delete);
            this.nameText = (TextView) root.findViewById(R.id.tvName);
            this.rootView = root;
        }
    }

    public interface CreditCategoryDeleteListener {
        void onDelete(int position, CreditMemberCategoryBean category);
    }
}
