/*
 * Click listener for the pay way spinner; it passes the clicked View unchanged to the
 * ValueCallback given by BillView.setPayWays.
 */
package com.dortevel.menu.mvp.view.tableorder;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class PayWayClickListener implements View.OnClickListener {
  private final ValueCallback callback;

  private PayWayClickListener(ValueCallback callback) {
    this.callback = callback;
  }

  public static View.OnClickListener create(ValueCallback callback) {
    return new PayWayClickListener(callback);
  }

  @Override
  public void onClick(View param) {
    callback.accept(param);
  }
}
