/*
 * Builds one horizontal dish row: the dish's name labels when a name is set, a weighted blank
 * spacer, then a row of three unit price views of which only the first unitCount are visible.
 * createView fills the price row from buildView and createDetailView from buildOrderView;
 * otherwise the two match. Each call replaces the priceRow field, which getUnitRow returns, so it
 * refers to the row built last. setUnitCount keeps the three unit elements in step with a new
 * price list.
 */
package com.dortevel.menu.support.protocol.dish;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.page.DishPage;
import com.dortevel.menu.support.protocol.unit.UnitPriceElement;

import java.util.List;

/**
 * 菜价协议
 */
public class PriceRowItem extends DishProtocol {
    private LinearLayout priceRow;

    public PriceRowItem(DishPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public View createView(final Context context, final float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setOrientation(LinearLayout.HORIZONTAL);
        layoutRoot.setGravity(gravity.toGravity());

        applyBackgroundColor(context, layoutRoot);

        if (name != null) {
            LinearLayout.LayoutParams nameParam = name.createLinearLayoutParams(scale);
            nameParam.gravity = gravity.toGravity();
            layoutRoot.addView(name.createLabels(context, scale), nameParam);
        }

        // The spacer has zero width and weight 1, so it absorbs the space the name and prices
        // leave and pushes the price row to the far end. Its height, like the price row's, is 70
        // scaled units.
        View nameBlock = new View(context);
        LinearLayout.LayoutParams nameBlockParam = new LinearLayout.LayoutParams(
                0, (int) (ViewProtocol.scaleDimension(70) * scale));
        nameBlockParam.weight = 1;
        layoutRoot.addView(nameBlock, nameBlockParam);

        priceRow = new LinearLayout(context);
        priceRow.setOrientation(LinearLayout.HORIZONTAL);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);

        // Exactly three unit slots are built, so units must supply an element at indices 0 to 2.
        // The test i > unitCount - 1 means i ≥ unitCount. With unitCount 2, slots 0 and 1 are
        // visible and slot 2 is GONE; with 0, all three are GONE; any value above 3 shows all
        // three.
        for (int i = 0; i < 3; i++) {
            View priceView = units.get(i).buildView(context, scale);
            if (i > unitCount - 1) {
                priceView.setVisibility(View.GONE);
            } else {
                priceView.setVisibility(View.VISIBLE);
            }
            priceRow.addView(priceView);
        }

        LinearLayout.LayoutParams priceLineParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) (ViewProtocol.scaleDimension(70) * scale));
        // This top margin is scaleDimension(3) without the scale factor.
        priceLineParam.topMargin = ViewProtocol.scaleDimension(3);

        layoutRoot.addView(priceRow, priceLineParam);

        return layoutRoot;
    }


    @Override
    public View createDetailView(final Context context, final float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setOrientation(LinearLayout.HORIZONTAL);
        layoutRoot.setGravity(gravity.toGravity());

        applyBackgroundColor(context, layoutRoot);

        if (name != null) {
            LinearLayout.LayoutParams nameParam = name.createLinearLayoutParams(scale);
            nameParam.gravity = gravity.toGravity();
            layoutRoot.addView(name.createLabels(context, scale), nameParam);
        }

        View nameBlock = new View(context);
        LinearLayout.LayoutParams nameBlockParam = new LinearLayout.LayoutParams(
                0, (int) (ViewProtocol.scaleDimension(70) * scale));
        nameBlockParam.weight = 1;
        layoutRoot.addView(nameBlock, nameBlockParam);

        priceRow = new LinearLayout(context);
        priceRow.setOrientation(LinearLayout.HORIZONTAL);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);

        // The same visibility rule as in createView, applied to the order views.
        for (int i = 0; i < 3; i++) {
            View priceView = units.get(i).buildOrderView(context, scale);
            if (i > unitCount - 1) {
                priceView.setVisibility(View.GONE);
            } else {
                priceView.setVisibility(View.VISIBLE);
            }
            priceRow.addView(priceView);
        }

        LinearLayout.LayoutParams priceLineParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) (ViewProtocol.scaleDimension(70) * scale));
        priceLineParam.topMargin = ViewProtocol.scaleDimension(3);

        layoutRoot.addView(priceRow, priceLineParam);

        return layoutRoot;
    }

    @Override
    public LinearLayout getUnitRow() {
        return priceRow;
    }

    /**
     * The loop reads unitCount after super.setUnitCount has run. The parameter units is the bean
     * list, while this.units is the element list. Each slot below unitCount is shown and bound to
     * the bean at the same index, so the list needs an entry for each such slot; higher slots are
     * hidden.
     */
    @Override
    public void setUnitCount(final List<UnitPriceBean> units) {
        super.setUnitCount(units);
        for (int i = 0; i < 3; i++) {
            UnitPriceElement unitView = this.units.get(i);
            if (i > unitCount - 1) {
                unitView.hide();
            } else {
                unitView.show();
                unitView.bind(units.get(i));
            }
        }
    }
}
