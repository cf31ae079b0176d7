/*
 * Renders one discount-plan row: the plan name plus a radio-style icon that shows whether this row
 * is the selected one. inflate must run before setData.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.mvp.view.InflatableView;

public class SnackDiscountPlanItemView implements InflatableView {
    private View rootView;
    private TextView nameText;
    private ImageView selectIcon;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // The row is not attached here. The list attaches the view returned by getView.
        rootView = inflater.inflate(R.layout.bill_discount_plan_item, parent, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void bindViews(View root) {
        nameText = (TextView) root.findViewById(R.id.tv_discount_name);
        selectIcon = (ImageView) root.findViewById(R.id.iv_discount_select);
    }

    /**
     * Both branches set an image, so a row that is filled again never keeps the icon from its
     * previous plan.
     */
    public void setData(String name, boolean isSelected) {
        nameText.setText(name);
        if (isSelected) {
            selectIcon.setImageResource(R.drawable.ic_rbtn_green_select);
        } else {
            selectIcon.setImageResource(R.drawable.ic_rbtn_green_unselect);
        }
    }
}
