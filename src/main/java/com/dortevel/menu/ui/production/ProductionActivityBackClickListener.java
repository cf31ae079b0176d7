/*
 * Lets ProductionActivity use an ordinary method as its back-button handler; the listener adds no
 * logic and holds only the activity.
 */
package com.dortevel.menu.ui.production;

import android.view.View;

/**
 * Click listener that passes every click, with the clicked view, to
 * ProductionActivity.onBackClicked.
 */
final class ProductionActivityBackClickListener implements View.OnClickListener {

  private final ProductionActivity activity;

  private ProductionActivityBackClickListener(ProductionActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call builds a new listener; the constructor is private, so this is the only way to get
   * one.
   */
  public static View.OnClickListener create(ProductionActivity activity) {
    return new ProductionActivityBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClicked(view);
  }
}
