/*
 * Adapts BillPayFragment's onPrintSchemeChecked to the ValueCallback interface. The fragment is
 * captured once at creation, and each accept call forwards its argument to it with nothing done in
 * between.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each accepted value to the fragment's onPrintSchemeChecked. As a Void, the value can only
 * be null.
 */
final class BillPayPrintSchemeCheckCallback implements ValueCallback<Void> {
  /**
   * This is a strong reference, so the fragment stays reachable for as long as this callback is
   * held.
   */
  private final BillPayFragment fragment;

  private BillPayPrintSchemeCheckCallback(BillPayFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * This runs on whatever thread the caller of accept uses, because no thread switch happens here.
   */
  @Override public void accept(Void p1) {
    fragment.onPrintSchemeChecked(p1);
  }

  /**
   * Returns a new callback per call.
   */
  public static ValueCallback create(BillPayFragment fragment) {
    return new BillPayPrintSchemeCheckCallback(fragment);
  }

  private static ValueCallback createPrivate(BillPayFragment fragment) {
    return new BillPayPrintSchemeCheckCallback(fragment);
  }
}
