/*
 * Lets the static compareByUpdatedAtAsc on ProductionFragment be passed wherever a Comparator is
 * needed, such as a list sort; it has no state, so one shared instance serves every sort.
 */
package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;

import java.util.Comparator;

/**
 * Stateless shared comparator that delegates to ProductionFragment.compareByUpdatedAtAsc. Both
 * elements must be ProductionOrderBean instances.
 */
final class ProductionOrderByUpdatedAtAscComparator implements Comparator {

  private static final ProductionOrderByUpdatedAtAscComparator INSTANCE = new ProductionOrderByUpdatedAtAscComparator();

  private ProductionOrderByUpdatedAtAscComparator() {}

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object first, Object second) {
    // The result comes straight from compareByUpdatedAtAsc, so its sign and its handling of ties
    // are whatever that method returns.
    return ProductionFragment.compareByUpdatedAtAsc((ProductionOrderBean) first, (ProductionOrderBean) second);
  }
}
