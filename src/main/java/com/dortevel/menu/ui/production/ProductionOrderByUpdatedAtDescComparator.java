/*
 * Lets the static compareByUpdatedAtDesc on ProductionFragment be passed wherever a Comparator is
 * needed, such as a list sort; it has no state, so one shared instance serves every sort.
 */
package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;

import java.util.Comparator;

/**
 * Stateless shared comparator that delegates to ProductionFragment.compareByUpdatedAtDesc. Both
 * elements must be ProductionOrderBean instances.
 */
final class ProductionOrderByUpdatedAtDescComparator implements Comparator {

  private static final ProductionOrderByUpdatedAtDescComparator INSTANCE = new ProductionOrderByUpdatedAtDescComparator();

  private ProductionOrderByUpdatedAtDescComparator() {}

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object first, Object second) {
    // The result comes straight from compareByUpdatedAtDesc, so its sign and its handling of ties
    // are whatever that method returns.
    return ProductionFragment.compareByUpdatedAtDesc((ProductionOrderBean) first, (ProductionOrderBean) second);
  }
}
