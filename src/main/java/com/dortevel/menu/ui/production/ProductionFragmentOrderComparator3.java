package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;

import java.util.Comparator;

/**
 * Stateless shared comparator that delegates to ProductionFragment.compareByUpdatedAtDesc. Both
 * elements must be ProductionOrderBean instances.
 */
final class ProductionFragmentOrderComparator3 implements Comparator {

  private static final ProductionFragmentOrderComparator3 INSTANCE = new ProductionFragmentOrderComparator3();

  private ProductionFragmentOrderComparator3() {}

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object first, Object second) {
    return ProductionFragment.compareByUpdatedAtDesc((ProductionOrderBean) first, (ProductionOrderBean) second);
  }
}
