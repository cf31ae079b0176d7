/*
 * Builds one row of a category list. inflate creates the row and finds its name label, setCategory
 * fills that label, and setSelected switches the row background between a highlight color and
 * white. inflate must run before the other methods, because they use the fields it sets.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * 大类项目视图
 */
public class CategoryItemView implements InflatableView {
    private View itemView;
    private TextView tvName;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the row is not added to parent. The caller attaches the view
        // returned by getView.
        itemView = inflater.inflate(R.layout.snack_category_item, parent, false);

        tvName = (TextView) itemView.findViewById(R.id.tv_name);
    }

    @Override
    public View getView() {
        return itemView;
    }

    public void setCategory(CategoryBean category) {
        tvName.setText(category.first_name);
    }

    /**
     * Both branches set a color, so a row that was highlighted goes back to white when it is
     * deselected.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.soft_blue_2));
        } else {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
