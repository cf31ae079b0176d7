package com.dortevel.menu.ui.business.table;

import android.view.View;

/**
 * Click listener that starts testProductionNetwork on the given adapter and passes the clicked
 * view along, once per click.
 */
final class PrinterStatusClickListenerH implements View.OnClickListener {
  private final PrinterStatusActivity.ProductionDeviceAdapter adapter;

  private PrinterStatusClickListenerH(PrinterStatusActivity.ProductionDeviceAdapter adapter) {
    this.adapter = adapter;
  }

  private static View.OnClickListener newInstance(PrinterStatusActivity.ProductionDeviceAdapter adapter) {
    return new PrinterStatusClickListenerH(adapter);
  }

  public static View.OnClickListener create(PrinterStatusActivity.ProductionDeviceAdapter adapter) {
    return new PrinterStatusClickListenerH(adapter);
  }

  @Override
  public void onClick(View view) {
    this.adapter.testProductionNetwork(view);
  }
}
