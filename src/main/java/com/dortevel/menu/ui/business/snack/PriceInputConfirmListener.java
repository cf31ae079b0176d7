/*
 * Confirm callback for the price dialog opened by SnackDisplayFragment.showPriceDialog. It keeps
 * the unit price, the dialog and the dish, and on confirm passes them with the clicked View to
 * onPriceConfirmed, which writes the entered price into that unit price.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.PriceModifyView;

final class PriceInputConfirmListener implements ValueCallback {
    private final SnackDisplayFragment fragment;
    /**
     * The same UnitPriceBean shown in the dialog; onPriceConfirmed changes its price field in
     * place.
     */
    private final UnitPriceBean price;
    private final PriceModifyView dialog;
    private final DishBean dish;

    private PriceInputConfirmListener(SnackDisplayFragment fragment, UnitPriceBean price, PriceModifyView dialog, DishBean dish) {
        this.fragment = fragment;
        this.price = price;
        this.dialog = dialog;
        this.dish = dish;
    }

    public static ValueCallback create(SnackDisplayFragment fragment, UnitPriceBean price, PriceModifyView dialog, DishBean dish) {
        return new PriceInputConfirmListener(fragment, price, dialog, dish);
    }

    @Override
    public void accept(Object object) {
        fragment.onPriceConfirmed(price, dialog, dish, (View) object);
    }
}
