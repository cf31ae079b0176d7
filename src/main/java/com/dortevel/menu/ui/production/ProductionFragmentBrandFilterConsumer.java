/*
 * Adapts an Rx stream to the brand filter on ProductionFragment; because Action1 is used raw, the
 * cast in call is the only type check.
 */
package com.dortevel.menu.ui.production;

import rx.functions.Action1;

/**
 * Passes each emitted value to ProductionFragment.setBrandFilter. Each value must be a
 * CharSequence.
 */
final class ProductionFragmentBrandFilterConsumer implements Action1 {

  private final ProductionFragment fragment;

  private ProductionFragmentBrandFilterConsumer(ProductionFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ProductionFragment fragment) {
    return new ProductionFragmentBrandFilterConsumer(fragment);
  }

  @Override
  public void call(Object value) {
    // A null emission passes the cast and reaches setBrandFilter as null.
    fragment.setBrandFilter((CharSequence) value);
  }
}
