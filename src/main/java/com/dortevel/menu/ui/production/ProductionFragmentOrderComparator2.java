package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;

import java.util.Comparator;

/**
 * Stateless shared comparator that delegates to ProductionFragment.compareByUpdatedAtAsc. Both
 * elements must be ProductionOrderBean instances.
 */
final class ProductionFragmentOrderComparator2 implements Comparator {

  private static final ProductionFragmentOrderComparator2 INSTANCE = new ProductionFragmentOrderComparator2();

  private ProductionFragmentOrderComparator2() {}

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object first, Object second) {
    return ProductionFragment.compareByUpdatedAtAsc((ProductionOrderBean) first, (ProductionOrderBean) second);
  }
}
