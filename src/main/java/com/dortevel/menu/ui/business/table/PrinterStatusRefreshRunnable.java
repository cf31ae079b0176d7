/*
 * Adapts ProductionDeviceAdapter.NetworkTestCallback.refreshAfterCheck to the Runnable interface,
 * holding the callback given to create.
 */
package com.dortevel.menu.ui.business.table;

/**
 * Wraps NetworkTestCallback.refreshAfterCheck as a Runnable so it can be handed to APIs that take
 * one. Each run calls it once.
 */
final class PrinterStatusRefreshRunnable implements Runnable {
  /**
   * Final reference; running this Runnable several times calls refreshAfterCheck on the same
   * callback each time.
   */
  private final PrinterStatusActivity.ProductionDeviceAdapter.NetworkTestCallback callback;

  private PrinterStatusRefreshRunnable(PrinterStatusActivity.ProductionDeviceAdapter.NetworkTestCallback callback) {
    this.callback = callback;
  }

  private static Runnable newInstance(PrinterStatusActivity.ProductionDeviceAdapter.NetworkTestCallback callback) {
    return new PrinterStatusRefreshRunnable(callback);
  }

  /**
   * Public factory; the constructor is private, so this and newInstance are the only ways to build
   * one.
   */
  public static Runnable create(PrinterStatusActivity.ProductionDeviceAdapter.NetworkTestCallback callback) {
    return new PrinterStatusRefreshRunnable(callback);
  }

  @Override
  public void run() {
    this.callback.refreshAfterCheck();
  }
}
