/*
 * Dish cell whose createView layout is editable: name editors, an edit text for the detail, and a
 * row with a view for every price slot. createDetailView gives the read-only version, with labels,
 * detail text only when present, and three order-view slots shown up to unitCount. setUnitCount
 * binds the first slots to bean units and hides the others, as in the fixed-layout dish.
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
 * 简单排版方式菜品控件
 */
public class SimpleDishProtocol extends DishProtocol {

    private LinearLayout unitRow;

    public SimpleDishProtocol(DishPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public LinearLayout getUnitRow() {
        // Returns null even after a layout has built unitRow, so callers get no unit row from this
        // type.
        return null;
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
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(gravity.toGravity());
        applyBackgroundColor(context, layout);

        if (sign != null) {
            // The editable layout uses the sign's createView, while the detail layout uses its
            // createDisplayView.
            View signView = sign.createView(context, scale);
            layout.addView(signView, sign.createLinearLayoutParams(scale));
        }

        if (this.name != null) {
            LinearLayout.LayoutParams nameParams = this.name.createLinearLayoutParams(scale);
            nameParams.gravity = gravity.toGravity();

            // The name uses its editors here, not the labels used in createDetailLayout.
            View nameView = this.name.createEditors(context, scale);
            layout.addView(nameView, nameParams);
        }

        if (this.detail != null) {
            LinearLayout.LayoutParams detailParams = this.detail.createLinearLayoutParams(scale);
            // The detail editor is pushed down 5 scaled units and sized to this dish's own scaled
            // width.
            detailParams.topMargin = scaleDimension(5);
            detailParams.width = (int) (scaleDimension(this.width) * scale);
            detailParams.gravity = gravity.toGravity();
            View detailView = this.detail.createEditText(context, scale);
            layout.addView(detailView, detailParams);
        }

        unitRow = new LinearLayout(context);
        // Added with default params and default orientation, so the slots run horizontally.
        layout.addView(unitRow);

        // Every slot view shares this one params object: content width and 70 scaled units tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (scaleDimension(70) * scale));

        // Needs at least one slot, because get(0) throws on an empty list. All slots are added
        // here, with no visibility set from unitCount.
        UnitPriceElement firstElement = units.get(0);
        View firstUnitView = firstElement.buildView(context, scale);
        unitRow.addView(firstUnitView, params);

        if (units.size() > 1) {
            for (int i = 1; i < units.size(); i++) {
                UnitPriceElement element = units.get(i);
                View unitView = element.buildView(context, scale);
                unitRow.addView(unitView, params);
            }
        }

        return layout;
    }

    public LinearLayout createDetailLayout(Context context, float scale) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(gravity.toGravity());
        applyBackgroundColor(context, layout);
        if (sign != null) {
            View signView = sign.createDisplayView(context, scale);
            layout.addView(signView, sign.createLinearLayoutParams(scale));
        }
        if (this.name != null) {
            LinearLayout.LayoutParams nameParams = this.name.createLinearLayoutParams(scale);
            nameParams.gravity = gravity.toGravity();
            layout.addView(this.name.createLabels(context, scale), nameParams);
        }
        // An empty or missing detail text adds no view, so no blank line appears.
        if (detail != null && !TextUtils.isEmpty(this.detail.text)) {
            LinearLayout.LayoutParams nameParams = this.detail.createLinearLayoutParams(scale);
            nameParams.gravity = gravity.toGravity();
            layout.addView(this.detail.createTextView(context, scale), nameParams);
        }
        unitRow = new LinearLayout(context);
        unitRow.setOrientation(LinearLayout.HORIZONTAL);
        unitRow.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 3; i++) {
            UnitPriceElement element = this.units.get(i);
            View unitView = element.buildOrderView(context, scale);
            // unitCount 1 shows slot 0 and hides slots 1 and 2.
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
        // Uses the same binding as the fixed-layout dish: an index below unitCount is shown and
        // bound, and any other is hidden; three slots must exist.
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
