/*
 * Lets the static brand check on ProductionFragment serve as an Rx function; it holds no state, so
 * one instance is shared by every caller.
 */
package com.dortevel.menu.ui.production;

import rx.functions.Func1;

/**
 * Stateless shared mapper that returns ProductionFragment.checkBrandNotEmpty for each String
 * value.
 */
final class ProductionFragmentBrandNotEmptyFilter implements Func1 {

  private static final ProductionFragmentBrandNotEmptyFilter INSTANCE = new ProductionFragmentBrandNotEmptyFilter();

  private ProductionFragmentBrandNotEmptyFilter() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object value) {
    // Whatever checkBrandNotEmpty returns is passed back unchanged; a value that is not a String
    // throws first.
    return ProductionFragment.checkBrandNotEmpty((String) value);
  }
}
