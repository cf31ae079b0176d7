/*
 * Binds a fragment and a list of indexes so that a later Integer choice is delivered together with
 * that list; create returns a new raw-typed callback per call.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.mvp.view.ValueCallback;

import java.util.List;

/**
 * Calls the fragment's onDiscountSelected with the list captured at creation and the accepted
 * Integer.
 */
final class BillPayDiscountSelectCallback implements ValueCallback<Integer> {
  private final BillPayFragment fragment;

  /**
   * Kept by reference and not copied, so later edits to the caller's list are seen at call time.
   */
  private final List indexes;

  private BillPayDiscountSelectCallback(BillPayFragment fragment, List indexes) {
    this.fragment = fragment;
    this.indexes = indexes;
  }

  @Override public void accept(Integer p1) {
    // For example, created with a list holding 0 and 2, accepting 1 calls onDiscountSelected with
    // that same list object and 1.
    fragment.onDiscountSelected(indexes, p1);
  }

  public static ValueCallback create(BillPayFragment fragment, List indexes) {
    return new BillPayDiscountSelectCallback(fragment, indexes);
  }

  private static ValueCallback createPrivate(BillPayFragment fragment, List indexes) {
    return new BillPayDiscountSelectCallback(fragment, indexes);
  }
}
