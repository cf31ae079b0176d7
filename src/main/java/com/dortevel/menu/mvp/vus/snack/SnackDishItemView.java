/*
 * Renders one dish tile with its name, the price of its first unit, and a stock line read from the
 * sold-out cache. A sold-out dish is greyed out, and the default colours and background are set
 * again on every bind. inflate must run before bind.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.mvp.view.InflatableView;

public class SnackDishItemView implements InflatableView {

    private View itemView;
    private TextView nameView;
    private TextView priceView;
    private TextView qtyLeftView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.snack_dish_item, parent, false);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        priceView = (TextView) itemView.findViewById(R.id.tv_unit_price);
        qtyLeftView = (TextView) itemView.findViewById(R.id.tv_qty_left);
    }

    @Override
    public View getView() {
        return itemView;
    }

    public void bind(DishBean dishBean) {
        nameView.setText(dishBean.name);

        // Requires at least one unit; for example, a price of 12.5 with unit name cup shows as
        // 12.5/cup.
        UnitPriceBean primaryUnit = dishBean.units.get(0);
        String priceStr = primaryUnit.price + "/" + primaryUnit.name;
        this.priceView.setText(priceStr);

        // 默认显示
        int fontColor = ContextCompat.getColor(getView().getContext(), R.color.dark_gray);
        // Defaults are set again on every bind so that a reused view which was sold out gets its
        // normal look back.
        itemView.setBackgroundResource(R.drawable.shape_round_corner_gray_thin);

        float count = SoldOutDishCache.getLeftCount(dishBean.id);
        // A positive count below Float.MAX_VALUE shows the remaining count in red. Exactly 0 shows
        // the sold-out label on a grey background. Any other value, including Float.MAX_VALUE,
        // leaves the stock line blank.
        if (count < Float.MAX_VALUE && count > 0) {
            String countLeftText = String.format(getView().getContext().getString(R.string.hint_count_left),
                    MoneyFormatter.format(count, 1));
            qtyLeftView.setText(countLeftText);
            qtyLeftView.setTextColor(ContextCompat.getColor(getView().getContext(), R.color.soft_red));
        } else if (count == 0) {
            // 已售罄
            qtyLeftView.setText(R.string.label_sold_out);
            fontColor = ContextCompat.getColor(getView().getContext(), R.color.light_gray);
            qtyLeftView.setTextColor(fontColor);
            itemView.setBackgroundColor(ContextCompat.getColor(getView().getContext(), R.color.gray_50));
        } else {
            // Clears text left over from an earlier bind of the same view.
            qtyLeftView.setText("");
        }

        // Applied after the branches so the sold-out grey also covers the name and price.
        nameView.setTextColor(fontColor); // 设置字体颜色
        priceView.setTextColor(fontColor);
    }
}
