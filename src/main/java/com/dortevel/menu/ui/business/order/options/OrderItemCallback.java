/*
 * Callback interface with one method that receives a chosen order item.
 */
package com.dortevel.menu.ui.business.order.options;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;

public interface OrderItemCallback {
    void onOrderItemSelected(OrderItemBean orderItem);
}
