/*
 * Adds dialog-result callbacks to SnackOrderView.SnackOrderListener. The listener classes hold
 * this interface, capture their dialog and item at creation, and call one of these methods when
 * their ValueCallback fires.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.mvp.vus.snack.DishCountView;
import com.dortevel.menu.mvp.vus.snack.SnackCookWayDialog;
import com.dortevel.menu.mvp.vus.snack.SnackExchangeView;
import com.dortevel.menu.mvp.vus.snack.SnackOrderView;

/**
 * The order view listener that SnackOrderFragment registers. Its dialog callbacks are named here
 * so the split listener classes can call back into it.
 */
interface SnackOrderFragmentListener extends SnackOrderView.SnackOrderListener {

    /**
     * Void parameters match ValueCallback payloads cast to Void, so implementations receive null
     * there.
     */
    void onRemarkConfirmed(SnackCookWayDialog dialog, Void v);

    void onQtyConfirmed(SnackOrderItemBean item, DishCountView dishCountView, Float qty);

    void onPkgDishCookwaysConfirmed(SnackCookWayDialog cookWayDialog, SnackOrderPkgDish pkgDish, Void v);

    void onItemCookwaysConfirmed(SnackCookWayDialog cookWayDialog, SnackOrderItemBean toActionItem, Void v);

    void onExchangeClosed(SnackOrderItemBean oldItem, SnackExchangeView exchangeView, Void v);

    /**
     * newItem is the accept payload of SnackOrderExchangeConfirmListener, while onExchangeClosed
     * receives the item captured at creation.
     */
    void onExchangeConfirmed(SnackExchangeView exchangeView, SnackOrderItemBean newItem);
}
