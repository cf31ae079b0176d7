/*
 * Dish cell with a fixed vertical layout: an optional sign, name labels and detail text above a
 * row of exactly three price slots, of which only the first unitCount are visible. createView
 * gives the dotted-line variant using the slots' buildView, and createDetailView gives the
 * background-coloured variant using buildOrderView. Both rebuild unitRow and keep it for
 * getUnitRow, so it refers to whichever layout was built last. setUnitCount binds the first slots
 * to bean data and hides the rest.
 */
package com.dortevel.menu.support.protocol.dish;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.support.protocol.page.DishPage;
import com.dortevel.menu.support.protocol.unit.UnitPriceElement;

import java.util.List;

/**
 * 固定排版菜品控件
 */
public class NormalDishProtocol extends DishProtocol {

    private LinearLayout unitRow;

    public NormalDishProtocol(DishPage page) {
        super(page);
        // The base constructor does not store page, so it is set here.
        this.page = page;
    }

    @Override
    public LinearLayout getUnitRow() {
        // Null until a layout has been built.
        return unitRow;
    }

    @Override
    public View createView(Context context, float scale) {
        return createNormalLayout(context, scale);
    }

    @Override
    public View createDetailView(Context context, float scale) {
        return createDetailLayout(context, scale);
    }

    /**
     * 创建普通样式布局
     */
    public LinearLayout createNormalLayout(Context context, float scale) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(com.dortevel.mango.R.drawable.bg_dotted_line);
        // Padding is in unscaled pixels; a non-empty background replaces the 5-pixel side padding
        // with 20 on every side.
        layout.setPadding(5, 0, 5, 0);
        if (!TextUtils.isEmpty(this.background)) {
            layout.setPadding(20, 20, 20, 20);
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(gravity.toGravity());

        if (this.sign != null) {
            LinearLayout.LayoutParams signParams = sign.createLinearLayoutParams(scale);
            signParams.gravity = gravity.toGravity();
            View signView = sign.createDisplayView(context, scale);
            layout.addView(signView, signParams);
        }

        if (this.name != null) {
            LinearLayout.LayoutParams nameParams = this.name.createLinearLayoutParams(scale);
            nameParams.gravity = gravity.toGravity();
            layout.addView(this.name.createLabels(context, scale), nameParams);
        }

        if (detail != null) {
            LinearLayout.LayoutParams nameParams = this.detail.createLinearLayoutParams(scale);
            nameParams.gravity = gravity.toGravity();
            layout.addView(this.detail.createTextView(context, scale), nameParams);
        }

        unitRow = new LinearLayout(context);
        unitRow.setOrientation(LinearLayout.HORIZONTAL);
        unitRow.setGravity(Gravity.CENTER_VERTICAL);
        // Expects the three slots fromXml creates; with fewer, get(i) throws. Slots past unitCount
        // are GONE, so unitCount 2 shows slots 0 and 1 and hides slot 2, while a count above three
        // shows all three.
        for (int i = 0; i < 3; i++) {
            UnitPriceElement element = units.get(i);
            View unitView = element.buildView(context, scale);
            if (i > this.unitCount - 1) {
                unitView.setVisibility(View.GONE);
            } else {
                unitView.setVisibility(View.VISIBLE);
            }
            unitRow.addView(unitView);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds a small scaled gap between the text block and the prices.
        params.topMargin = scaleDimension(3);
        layout.addView(unitRow, params);
        return layout;
    }

    public LinearLayout createDetailLayout(Context context, float scale) {
        LinearLayout layout = new LinearLayout(context);
        if (!TextUtils.isEmpty(this.background)) {
            layout.setPadding(20, 20, 20, 20);
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(gravity.toGravity());
        // Uses the background colour instead of the dotted-line drawable; padding is applied here
        // only when a background is set.
        applyBackgroundColor(context, layout);
        if (this.sign != null) {
            LinearLayout.LayoutParams signParams = sign.createLinearLayoutParams(scale);
            signParams.gravity = gravity.toGravity();
            View signView = sign.createDisplayView(context, scale);
            layout.addView(signView, signParams);
        }
        if (this.name != null) {
            LinearLayout.LayoutParams nameParams = this.name.createLinearLayoutParams(scale);
            nameParams.gravity = gravity.toGravity();
            layout.addView(this.name.createLabels(context, scale), nameParams);
        }
        if (detail != null) {
            LinearLayout.LayoutParams nameParams = this.detail.createLinearLayoutParams(scale);
            nameParams.gravity = gravity.toGravity();
            layout.addView(this.detail.createTextView(context, scale), nameParams);
        }
        unitRow = new LinearLayout(context);
        unitRow.setOrientation(LinearLayout.HORIZONTAL);
        unitRow.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 3; i++) {
            UnitPriceElement element = this.units.get(i);
            // Builds the order-view variant of each slot, with the same visibility rule as the
            // normal layout.
            View unitView = element.buildOrderView(context, scale);
            if (i > this.unitCount - 1) {
                unitView.setVisibility(View.GONE);
            } else {
                unitView.setVisibility(View.VISIBLE);
            }
            unitRow.addView(unitView);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = scaleDimension(3);
        layout.addView(unitRow, params);
        return layout;
    }

    @Override
    public void setUnitCount(List<UnitPriceBean> units) {
        super.setUnitCount(units);
        // Slots below the new count are shown and bound to the bean at the same index; the rest
        // are hidden. For example, one bean unit binds slot 0 and hides slots 1 and 2. Five units
        // bind only three slots, though unitCount stays 5. With zero units, all three slots hide.
        for (int i = 0; i < 3; i++) {
            UnitPriceElement element = this.units.get(i);
            if (i > this.unitCount - 1) {
                element.hide();
            } else {
                element.show();
                element.bind(units.get(i));
            }
        }
    }

}
