/*
 * Stateless singleton Comparator that orders order items through SnackOrderFragment.comparePrice;
 * both arguments must be SnackOrderItemBean, or the cast throws ClassCastException.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;

import java.util.Comparator;

final class OrderItemComparator implements Comparator {
    private static final OrderItemComparator INSTANCE = new OrderItemComparator();

    private OrderItemComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object first, Object second) {
        return SnackOrderFragment.comparePrice((SnackOrderItemBean) first, (SnackOrderItemBean) second);
    }
}
