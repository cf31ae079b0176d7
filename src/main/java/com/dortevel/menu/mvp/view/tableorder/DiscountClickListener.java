/*
 * Click listener for the discount spinner; it passes the clicked View unchanged to the
 * ValueCallback given by BillView.setDiscounts.
 */
package com.dortevel.menu.mvp.view.tableorder;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class DiscountClickListener implements View.OnClickListener {
  private final ValueCallback callback;

  private DiscountClickListener(ValueCallback callback) {
    this.callback = callback;
  }

  public static View.OnClickListener create(ValueCallback callback) {
    return new DiscountClickListener(callback);
  }

  @Override
  public void onClick(View param) {
    callback.accept(param);
  }
}
