/*
 * Connects a click to ProductionDeviceAdapter.testProductionNetwork for one adapter instance
 * captured at creation.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

/**
 * Click listener that starts testProductionNetwork on the given adapter and passes the clicked
 * view along, once per click.
 */
final class PrinterStatusNetworkTestClickListener implements View.OnClickListener {
  /**
   * Final, so every click from this listener reaches the same adapter; rebinding to another
   * adapter needs a new listener.
   */
  private final PrinterStatusActivity.ProductionDeviceAdapter adapter;

  private PrinterStatusNetworkTestClickListener(PrinterStatusActivity.ProductionDeviceAdapter adapter) {
    this.adapter = adapter;
  }

  private static View.OnClickListener newInstance(PrinterStatusActivity.ProductionDeviceAdapter adapter) {
    return new PrinterStatusNetworkTestClickListener(adapter);
  }

  public static View.OnClickListener create(PrinterStatusActivity.ProductionDeviceAdapter adapter) {
    return new PrinterStatusNetworkTestClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed as is; no other data is sent.
    this.adapter.testProductionNetwork(view);
  }
}
