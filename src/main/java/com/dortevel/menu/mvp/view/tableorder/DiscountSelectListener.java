/*
 * Selection listener for the discount spinner, created by BillView.setDiscounts.
 */
package com.dortevel.menu.mvp.view.tableorder;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

final class DiscountSelectListener implements SpinnerTextView.ItemSelectedListener {
  private final ValueCallback callback;

  private DiscountSelectListener(ValueCallback callback) {
    this.callback = callback;
  }

  public static SpinnerTextView.ItemSelectedListener create(ValueCallback callback) {
    return new DiscountSelectListener(callback);
  }

  @Override
  public void onItemSelected(SpinnerAdapter adapter, int selectedItemIndex) {
    // The adapter and index go to BillView.onDiscountSelected, which passes only the index to the
    // callback.
    BillView.onDiscountSelected(callback, adapter, selectedItemIndex);
  }
}
