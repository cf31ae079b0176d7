/*
 * Reply listing printed-order entries in the request's item shape.
 */
package com.dortevel.menu.model.cloud.production;

import java.util.List;

/**
 * 确认单据已打印. produced_order_logs List<ProducedOrderItem> 已打印的单据.
 */
public class ProducedOrderResponse {

    public List<ProducedOrderItem> produced_order_logs;

}
