package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each value to ProductionFragment.updateOrder. A value that is not a ProductionOrderBean throws
 * ClassCastException.
 */
final class ProductionFragmentOrderConsumer implements ValueCallback {

  private final ProductionFragment fragment;

  private ProductionFragmentOrderConsumer(ProductionFragment fragment) {
    this.fragment = fragment;
  }

  public static ValueCallback create(ProductionFragment fragment) {
    return new ProductionFragmentOrderConsumer(fragment);
  }

  @Override
  public void accept(Object value) {
    fragment.updateOrder((ProductionOrderBean) value);
  }
}
