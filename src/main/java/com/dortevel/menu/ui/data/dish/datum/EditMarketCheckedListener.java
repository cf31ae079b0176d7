/*
 * Ties one checkbox to one EditCategoryDialog and one MarketBean, and forwards every check change,
 * with the button and its new state, to dialog.onMarketChecked.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.widget.CompoundButton;

import com.dortevel.menu.bean.basic.market.MarketBean;

final class EditMarketCheckedListener implements CompoundButton.OnCheckedChangeListener {

  private final EditCategoryDialog dialog;

  /**
   * Fixed when the listener is created, so each market row needs its own listener instance.
   */
  private final MarketBean market;

  private EditMarketCheckedListener(EditCategoryDialog dialog, MarketBean market) {
    this.dialog = dialog;
    this.market = market;
  }

  public static CompoundButton.OnCheckedChangeListener of(final EditCategoryDialog dialog,
      final MarketBean market) {
    return new EditMarketCheckedListener(dialog, market);
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    dialog.onMarketChecked(market, buttonView, isChecked);
  }
}
