/*
 * Supplies rows for a list of dish categories, each showing first_name, and marks the row whose
 * name matches a chosen name as selected. Every row installs its own click handler that reports to
 * the listener set with setOnItemClickListener, instead of using the list widget's own item
 * clicks. Calling setSelectedName alone does not redraw rows; the highlight changes on the next
 * getView pass, such as after notifyDataSetChanged.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.List;

/**
 * 品类列表适配器
 */
public class CategoryAdapter extends BaseAdapter {

    /**
     * Category list.
     */
    private List<CategoryBean> categories;

    /**
     * The inflater.
     */
    private LayoutInflater inflater;

    /**
     * category 点击监听器.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * selected item name.
     */
    private String selectedName = "";

    /**
     * Context.
     */
    private Context context;

    /**
     * Construct with categories
     *
     * @param context    context.
     * @param categories categories data.
     */
    public CategoryAdapter(Context context, List<CategoryBean> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets item click listener.
     *
     * @param itemClickListener item click listener.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets selected item name.
     *
     * @param name selected item name.
     */
    public void setSelectedName(String name) {
        // Only stores the name; rows pick it up when they are next bound.
        this.selectedName = name;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is stored in the tag so that recycled rows can read their text view back
            // without another lookup.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.edit_menu_category_pop_listview_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(categories.get(position).first_name);

        // An empty selectedName, which is the default, selects nothing, even if a category's
        // first_name is also empty. With selectedName "Soup", only rows whose first_name equals
        // "Soup" exactly are selected and every other row is cleared. Clearing matters because a
        // recycled row may still carry the selected state of the row it showed before.
        if (!TextUtils.isEmpty(selectedName) && selectedName.equals(categories.get(position).first_name)) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }

        // A new click listener replaces the old one on each bind, so a recycled row always reports
        // the position it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The AdapterView argument is null and both position and id are passed as the
                    // row position, so the listener must not rely on the parent parameter.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });

        return convertView;
    }

    /**
     * The Class ViewHolder.
     */
    class ViewHolder {

        /**
         * The name view.
         */
        TextView nameView;
    }
}
