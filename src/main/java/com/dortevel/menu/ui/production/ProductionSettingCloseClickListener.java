/*
 * Lets ProductionSettingActivity use an ordinary method as its close-button handler; the listener
 * adds no logic and holds only the activity.
 */
package com.dortevel.menu.ui.production;

import android.view.View;

/**
 * Click listener that passes every click, with the clicked view, to
 * ProductionSettingActivity.onCloseClicked.
 */
final class ProductionSettingCloseClickListener implements View.OnClickListener {

  private final ProductionSettingActivity activity;

  private ProductionSettingCloseClickListener(ProductionSettingActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call builds a new listener; the constructor is private, so this is the only way to get
   * one.
   */
  public static View.OnClickListener create(ProductionSettingActivity activity) {
    return new ProductionSettingCloseClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCloseClicked(view);
  }
}
