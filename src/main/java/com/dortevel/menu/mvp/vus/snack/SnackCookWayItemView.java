/*
 * Renders one cook-way row under an ordered item: its name, the quantity it is charged for, and
 * its price, with a sign or zero that depends on the item's state. inflate must run before bind.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.InflatableView;

public class SnackCookWayItemView implements InflatableView {

    private View itemView;
    private TextView nameView;
    private TextView qtyView;
    private TextView subtotalView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.snack_cookway_item, parent, false);
        bindViews(itemView);
    }

    @Override
    public View getView() {
        return itemView;
    }

    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_name);
        qtyView = (TextView) view.findViewById(R.id.tv_qty);
        subtotalView = (TextView) view.findViewById(R.id.tv_subtotal);
    }

    public void bind(SnackOrderItemBean item, float quantity, CookWayBean cookway) {
        nameView.setText(cookway.name);
        nameView.setTextColor(ContextCompat.getColor(getView().getContext(), R.color.light_gray));

        // For example, a quantity of 3 becomes 1 here, so both the displayed quantity and the
        // surcharge count the cook way once.
        if (cookway.isAddForNum == 0) {
            // 不按数量加价时只计一份
            quantity = 1;
        }
        qtyView.setText(MoneyFormatter.format(quantity, 1));
        qtyView.setTextColor(ContextCompat.getColor(getView().getContext(), R.color.light_gray));

        // Presented is checked before returned, so an item flagged both ways shows 0.00. A
        // returned item shows the computed total negated, for example -2.00 for a total of 2.00.
        float total = cookway.addPrice(quantity);
        if (item.is_presented) {
            // 赠送状态
            subtotalView.setText(String.valueOf("0.00"));
        } else if (item.is_returned) {
            subtotalView.setText(MoneyFormatter.format(-total)); // 退菜状态，显示为负数
        } else {
            subtotalView.setText(MoneyFormatter.format(total));
        }
        subtotalView.setTextColor(ContextCompat.getColor(getView().getContext(), R.color.light_gray));
    }
}
