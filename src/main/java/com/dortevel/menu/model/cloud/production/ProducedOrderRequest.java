/*
 * Confirms that orders were printed by turning each ProduceOrderBean into a ProducedOrderItem held
 * in produced_order_logs.
 */
package com.dortevel.menu.model.cloud.production;

import com.dortevel.menu.bean.production.ProduceOrderBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认单据已打印.
 */
public class ProducedOrderRequest extends BaseShopRequest {

    public final List<ProducedOrderItem> produced_order_logs = new ArrayList<ProducedOrderItem>();

    /**
     * Keeps the input order and maps the bean's id to order_id; an empty list leaves
     * produced_order_logs empty, and a null list throws.
     */
    public ProducedOrderRequest(List<ProduceOrderBean> list) {
        for (ProduceOrderBean item : list) {
            ProducedOrderItem producedOrderLog = new ProducedOrderItem();
            producedOrderLog.order_id = item.id;
            producedOrderLog.business_type = item.business_type;
            producedOrderLog.source = item.source;
            producedOrderLog.produced_at = item.produced_at;
            this.produced_order_logs.add(producedOrderLog);
        }
    }

}
