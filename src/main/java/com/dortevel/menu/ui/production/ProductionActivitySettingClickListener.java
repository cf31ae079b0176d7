/*
 * Lets ProductionActivity use an ordinary method as its settings-button handler; the listener adds
 * no logic and holds only the activity.
 */
package com.dortevel.menu.ui.production;

import android.view.View;

/**
 * Click listener that passes every click, with the clicked view, to
 * ProductionActivity.onSettingClicked.
 */
final class ProductionActivitySettingClickListener implements View.OnClickListener {

  private final ProductionActivity activity;

  private ProductionActivitySettingClickListener(ProductionActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call builds a new listener; the constructor is private, so this is the only way to get
   * one.
   */
  public static View.OnClickListener create(ProductionActivity activity) {
    return new ProductionActivitySettingClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSettingClicked(view);
  }
}
