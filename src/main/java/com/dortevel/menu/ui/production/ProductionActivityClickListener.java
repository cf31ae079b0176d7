package com.dortevel.menu.ui.production;

import android.view.View;

/**
 * Click listener that passes every click, with the clicked view, to
 * ProductionActivity.onBackClicked.
 */
final class ProductionActivityClickListener implements View.OnClickListener {

  private final ProductionActivity activity;

  private ProductionActivityClickListener(ProductionActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ProductionActivity activity) {
    return new ProductionActivityClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClicked(view);
  }
}
