/*
 * Selection listener for the pay way spinner, created by BillView.setPayWays.
 */
package com.dortevel.menu.mvp.view.tableorder;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

final class PayWaySelectListener implements SpinnerTextView.ItemSelectedListener {
  private final ValueCallback callback;

  private PayWaySelectListener(ValueCallback callback) {
    this.callback = callback;
  }

  public static SpinnerTextView.ItemSelectedListener create(ValueCallback callback) {
    return new PayWaySelectListener(callback);
  }

  @Override
  public void onItemSelected(SpinnerAdapter adapter, int selectedItemIndex) {
    // BillView.onPayWaySelected ignores the adapter and sends only the index to the callback.
    BillView.onPayWaySelected(callback, adapter, selectedItemIndex);
  }
}
