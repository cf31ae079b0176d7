package com.dortevel.menu.ui.production;

import android.view.View;

/**
 * Click listener that passes every click, with the clicked view, to
 * ProductionActivity.onSettingClicked.
 */
final class ProductionActivityAltClickListener implements View.OnClickListener {

  private final ProductionActivity activity;

  private ProductionActivityAltClickListener(ProductionActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ProductionActivity activity) {
    return new ProductionActivityAltClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSettingClicked(view);
  }
}
