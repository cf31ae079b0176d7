/*
 * Lets the static compareByCreatedAt on ProductionFragment be passed wherever a Comparator is
 * needed, such as a list sort; it has no state, so one shared instance serves every sort.
 */
package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionOrderBean;

import java.util.Comparator;

/**
 * Stateless shared comparator that delegates to ProductionFragment.compareByCreatedAt. Both
 * elements must be ProductionOrderBean instances.
 */
final class ProductionOrderByCreatedAtComparator implements Comparator {

  private static final ProductionOrderByCreatedAtComparator INSTANCE = new ProductionOrderByCreatedAtComparator();

  private ProductionOrderByCreatedAtComparator() {}

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object first, Object second) {
    // The result comes straight from compareByCreatedAt, so its sign and its handling of ties are
    // whatever that method returns.
    return ProductionFragment.compareByCreatedAt((ProductionOrderBean) first, (ProductionOrderBean) second);
  }
}
