/*
 * Response that pairs a result code and timestamp with an order details bean and a table bean.
 */
package com.dortevel.menu.bean.business.dinner.order;

import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;

public class OrderDetailsSuccess {

    public int result_code;
    public long timestamp;

    public OrderDetailsBean order_details;

    public TableBean table;
}
