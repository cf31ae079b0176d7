/*
 * Provides one selectable grid cell for a delivery staff member. inflate builds the cell and
 * caches its two text fields and its background layout. bind fills name and mobile from a
 * TakeoutDeliveryStaffBean, and setToggled marks the cell as selected or not by swapping the
 * background drawable.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.mvp.view.ToggleItemView;

public class DeliverStaffSelectItemView implements ToggleItemView {
    private View view;

    private LinearLayout parentLayout;
    private TextView nameText;
    private TextView mobileText;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.takeout_deliver_staff_select_item, container, false);
        parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        mobileText = (TextView) view.findViewById(R.id.ll_mobile);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void bind(final int position, Object data) {
        // position在这里没用
        if (data instanceof TakeoutDeliveryStaffBean) {
            final TakeoutDeliveryStaffBean bean = (TakeoutDeliveryStaffBean) data;
            nameText.setText(bean.getName());
            mobileText.setText(bean.getMobile());
        }
    }

    @Override
    public void setToggled(boolean isToggled) {
        // Both branches set a background, so a cell toggled off loses the selected look.
        if (isToggled) {
            //设置选中和未选中的背景
            parentLayout.setBackgroundResource(R.drawable.shape_square_green);
        } else {
            parentLayout.setBackgroundResource(R.drawable.shape_square_border_gray);
        }
    }
}
