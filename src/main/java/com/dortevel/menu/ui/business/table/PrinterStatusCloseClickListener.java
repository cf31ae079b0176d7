/*
 * Adapts View.OnClickListener to PrinterStatusActivity.onCloseClicked for the activity given to
 * create; no state beyond that final reference.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

/**
 * Click listener that calls PrinterStatusActivity.onCloseClicked with the clicked view, once per
 * click.
 */
final class PrinterStatusCloseClickListener implements View.OnClickListener {
  private final PrinterStatusActivity activity;

  private PrinterStatusCloseClickListener(PrinterStatusActivity activity) {
    this.activity = activity;
  }

  /**
   * Private copy of create; both build the same listener.
   */
  private static View.OnClickListener newInstance(PrinterStatusActivity activity) {
    return new PrinterStatusCloseClickListener(activity);
  }

  /**
   * Returns the platform interface type.
   */
  public static View.OnClickListener create(PrinterStatusActivity activity) {
    return new PrinterStatusCloseClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view goes through unchanged.
    this.activity.onCloseClicked(view);
  }
}
