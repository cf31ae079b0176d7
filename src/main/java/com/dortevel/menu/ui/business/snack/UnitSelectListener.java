/*
 * Unit-choice callback for the select-unit dialog. It keeps the fragment, dialog and dish so the
 * chosen position reaches onUnitSelected, which closes the dialog and uses the position as an
 * index into dish.units.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.mvp.vus.snack.SelectUnitPriceView;

final class UnitSelectListener implements SelectUnitPriceView.OnUnitSelectedListener {
    private final SnackDisplayFragment fragment;
    private final SelectUnitPriceView dialog;
    private final DishBean dish;

    private UnitSelectListener(SnackDisplayFragment fragment, SelectUnitPriceView dialog, DishBean dish) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.dish = dish;
    }

    public static SelectUnitPriceView.OnUnitSelectedListener create(SnackDisplayFragment fragment, SelectUnitPriceView dialog, DishBean dish) {
        return new UnitSelectListener(fragment, dialog, dish);
    }

    @Override
    public void onSelect(int position) {
        fragment.onUnitSelected(dialog, dish, position);
    }
}
