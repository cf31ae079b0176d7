/*
 * Lets BillPayFragment's discount click handler be passed around as a ValueCallback of View;
 * create returns a new raw-typed instance bound to one fragment.
 */
package com.dortevel.menu.ui.business.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each accepted View to the fragment's onDiscountClicked.
 */
final class BillPayDiscountClickCallback implements ValueCallback<View> {
  private final BillPayFragment fragment;

  private BillPayDiscountClickCallback(BillPayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(View p1) {
    // The view is passed on exactly as received, null included.
    fragment.onDiscountClicked(p1);
  }

  /**
   * Returns a new callback per call.
   */
  public static ValueCallback create(BillPayFragment fragment) {
    return new BillPayDiscountClickCallback(fragment);
  }

  private static ValueCallback createPrivate(BillPayFragment fragment) {
    return new BillPayDiscountClickCallback(fragment);
  }
}
