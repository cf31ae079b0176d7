package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionStatus;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each value to ProductionFragment.filterByStatus. A value that is not a ProductionStatus throws
 * ClassCastException.
 */
final class ProductionFragmentStatusConsumer implements ValueCallback {

  private final ProductionFragment fragment;

  private ProductionFragmentStatusConsumer(ProductionFragment fragment) {
    this.fragment = fragment;
  }

  public static ValueCallback create(ProductionFragment fragment) {
    return new ProductionFragmentStatusConsumer(fragment);
  }

  @Override
  public void accept(Object value) {
    fragment.filterByStatus((ProductionStatus) value);
  }
}
