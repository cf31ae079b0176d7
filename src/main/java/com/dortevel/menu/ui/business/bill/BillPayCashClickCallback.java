/*
 * Lets BillPayFragment's cash handler be passed around as a ValueCallback; create returns a new
 * raw-typed callback bound to the given fragment.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each accepted value to the fragment's onCashClicked. As a Void, the value is always null.
 */
final class BillPayCashClickCallback implements ValueCallback<Void> {
  /**
   * The fragment stays reachable for as long as anything holds this callback.
   */
  private final BillPayFragment fragment;

  private BillPayCashClickCallback(BillPayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(Void p1) {
    fragment.onCashClicked(p1);
  }

  /**
   * Returns a new callback on every call.
   */
  public static ValueCallback create(BillPayFragment fragment) {
    return new BillPayCashClickCallback(fragment);
  }

  private static ValueCallback createPrivate(BillPayFragment fragment) {
    return new BillPayCashClickCallback(fragment);
  }
}
