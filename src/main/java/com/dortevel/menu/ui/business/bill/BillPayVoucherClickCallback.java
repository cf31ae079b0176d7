/*
 * Adapts BillPayFragment's onVoucherClicked to the ValueCallback interface. The fragment is
 * captured once, and each accept call is relayed to it directly, with no filtering or state kept
 * between calls.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each accepted value to the fragment's onVoucherClicked. As a Void, the value is always
 * null.
 */
final class BillPayVoucherClickCallback implements ValueCallback<Void> {
  /**
   * This is a strong reference, so the fragment stays reachable while this callback is registered.
   */
  private final BillPayFragment fragment;

  private BillPayVoucherClickCallback(BillPayFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * This runs on the caller's thread, since nothing here posts or schedules work.
   */
  @Override public void accept(Void p1) {
    fragment.onVoucherClicked(p1);
  }

  /**
   * Returns a new callback on every call.
   */
  public static ValueCallback create(BillPayFragment fragment) {
    return new BillPayVoucherClickCallback(fragment);
  }

  private static ValueCallback createPrivate(BillPayFragment fragment) {
    return new BillPayVoucherClickCallback(fragment);
  }
}
