/*
 * Adapts ValueCallback to ProductionFragment.callOrder, so a pushed value can call an order on the
 * fragment; the consumer keeps only the fragment it was built with.
 */
package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each pushed value to ProductionFragment.callOrder. A value that is not a
 * ProductionOrderBean throws ClassCastException.
 */
final class ProductionFragmentCallOrderConsumer implements ValueCallback {

  private final ProductionFragment fragment;

  private ProductionFragmentCallOrderConsumer(ProductionFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a new consumer on each call; with the constructor private, this is the only way to
   * build one.
   */
  public static ValueCallback create(ProductionFragment fragment) {
    return new ProductionFragmentCallOrderConsumer(fragment);
  }

  @Override
  public void accept(Object value) {
    // A null value passes the cast and reaches callOrder as null.
    fragment.callOrder((ProductionOrderBean) value);
  }
}
