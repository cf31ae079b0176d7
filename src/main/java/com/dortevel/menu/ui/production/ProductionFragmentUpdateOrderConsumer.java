/*
 * Adapts ValueCallback to ProductionFragment.updateOrder, so a pushed value can refresh an order
 * on the fragment; the consumer keeps only the fragment it was built with.
 */
package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each value to ProductionFragment.updateOrder. A value that is not a ProductionOrderBean throws
 * ClassCastException.
 */
final class ProductionFragmentUpdateOrderConsumer implements ValueCallback {

  private final ProductionFragment fragment;

  private ProductionFragmentUpdateOrderConsumer(ProductionFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a new consumer on each call; with the constructor private, this is the only way to
   * build one.
   */
  public static ValueCallback create(ProductionFragment fragment) {
    return new ProductionFragmentUpdateOrderConsumer(fragment);
  }

  @Override
  public void accept(Object value) {
    // A null value passes the cast and reaches updateOrder as null.
    fragment.updateOrder((ProductionOrderBean) value);
  }
}
