/*
 * Lists the top-level dish categories on the print settings screen, showing each category's
 * first_name with its dish count and marking the selected row with an icon. The count comes from a
 * DishDBUtils query that runs on every bind through the app's MenuDBHelper.
 */
package com.dortevel.menu.ui.adapter.print;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.List;

/**
 * 打印页面菜品一级类列表的适配器
 */
public class DishPrintCategoryAdapter extends BaseAdapter {
    /** 选中位置 */
    private int selectedPosition = -1;

    private MenuDBHelper dbHelper;

    private List<CategoryBean> categories;

    private LayoutInflater inflater;

    public DishPrintCategoryAdapter(Context context, List<CategoryBean> categories) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        dbHelper = ZimeApp.getDbHelper();
    }

    public void setSelectedPosition(int position) {
        // Only stores the index, which getView compares against each row position; the initial -1
        // matches no row.
        selectedPosition = position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        DishPrintCategoryHolder holder;
        if (convertView == null) {
            holder = new DishPrintCategoryHolder();
            convertView = inflater.inflate(R.layout.basic_dish_print_category_list_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.text);
            holder.iconView = (TextView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (DishPrintCategoryHolder) convertView.getTag();
        }
        CategoryBean category = categories.get(position);
        // All dishes of the category are fetched only to count them, once per bind, so each
        // visible row costs one query.
        final List<DishBean> dishes = DishDBUtils.queryDishByCategoryId(dbHelper, category.id);
        final int size = dishes.size();
        // For example, a category named Soup with 3 dishes reads "Soup (3)"; String.format formats
        // the number in the default locale.
        holder.nameText.setText(String.format("%s (%d)", category.first_name, size));
        // Both branches set the selection and icon visibility because a recycled row may still
        // show another row's state; INVISIBLE keeps the icon's space so names stay aligned.
        if (position == selectedPosition) {
            holder.nameText.setSelected(true);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setSelected(false);
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class DishPrintCategoryHolder {
        TextView nameText;
        TextView iconView;
    }
}
