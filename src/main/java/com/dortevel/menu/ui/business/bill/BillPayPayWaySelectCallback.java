/*
 * Binds a fragment and a list of indexes so that a later Integer choice of pay way is delivered
 * together with that list; create returns a new raw-typed callback per call.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.mvp.view.ValueCallback;

import java.util.List;

/**
 * Calls the fragment's onPayWaySelected with the list captured at creation and the accepted
 * Integer.
 */
final class BillPayPayWaySelectCallback implements ValueCallback<Integer> {
  private final BillPayFragment fragment;

  /**
   * Kept by reference and not copied, so later edits to the list are visible.
   */
  private final List indexes;

  private BillPayPayWaySelectCallback(BillPayFragment fragment, List indexes) {
    this.fragment = fragment;
    this.indexes = indexes;
  }

  @Override public void accept(Integer p1) {
    // For example, created with a list holding 3 and 5, accepting 0 calls onPayWaySelected with
    // that same list object and 0.
    fragment.onPayWaySelected(indexes, p1);
  }

  public static ValueCallback create(BillPayFragment fragment, List indexes) {
    return new BillPayPayWaySelectCallback(fragment, indexes);
  }

  private static ValueCallback createPrivate(BillPayFragment fragment, List indexes) {
    return new BillPayPayWaySelectCallback(fragment, indexes);
  }
}
