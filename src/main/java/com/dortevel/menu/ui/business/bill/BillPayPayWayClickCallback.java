/*
 * Lets BillPayFragment's pay-way click handler be passed around as a ValueCallback of View; create
 * returns a new raw-typed instance bound to one fragment.
 */
package com.dortevel.menu.ui.business.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each accepted View to the fragment's onPayWayClicked.
 */
final class BillPayPayWayClickCallback implements ValueCallback<View> {
  private final BillPayFragment fragment;

  private BillPayPayWayClickCallback(BillPayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(View p1) {
    // The view is forwarded exactly as received, null included.
    fragment.onPayWayClicked(p1);
  }

  /**
   * Returns a new callback on every call. Nothing is cached.
   */
  public static ValueCallback create(BillPayFragment fragment) {
    return new BillPayPayWayClickCallback(fragment);
  }

  private static ValueCallback createPrivate(BillPayFragment fragment) {
    return new BillPayPayWayClickCallback(fragment);
  }
}
