/*
 * Adapts rx Action1 to PrinterStatusActivity.onProductionStatusChanged for the activity given to
 * create.
 */
package com.dortevel.menu.ui.business.table;

import rx.functions.Action1;

/**
 * Raw Action1 that hands each value unchanged and uncast to
 * PrinterStatusActivity.onProductionStatusChanged.
 */
final class ProductionStatusChangeCallback implements Action1 {
  /**
   * Final, so every emitted value goes to this one activity.
   */
  private final PrinterStatusActivity activity;

  private ProductionStatusChangeCallback(PrinterStatusActivity activity) {
    this.activity = activity;
  }

  /**
   * Private twin of create.
   */
  private static Action1 newInstance(PrinterStatusActivity activity) {
    return new ProductionStatusChangeCallback(activity);
  }

  /**
   * Returns the raw Action1 type.
   */
  public static Action1 create(PrinterStatusActivity activity) {
    return new ProductionStatusChangeCallback(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.onProductionStatusChanged(value);
  }
}
