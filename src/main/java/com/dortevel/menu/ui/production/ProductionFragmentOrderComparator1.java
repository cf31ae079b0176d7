package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;

import java.util.Comparator;

/**
 * Stateless shared comparator that delegates to ProductionFragment.compareByCreatedAt. Both
 * elements must be ProductionOrderBean instances.
 */
final class ProductionFragmentOrderComparator1 implements Comparator {

  private static final ProductionFragmentOrderComparator1 INSTANCE = new ProductionFragmentOrderComparator1();

  private ProductionFragmentOrderComparator1() {}

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object first, Object second) {
    return ProductionFragment.compareByCreatedAt((ProductionOrderBean) first, (ProductionOrderBean) second);
  }
}
