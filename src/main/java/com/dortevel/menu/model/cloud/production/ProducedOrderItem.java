/*
 * One entry of a printed-order confirmation, sent in ProducedOrderRequest and read back in
 * ProducedOrderResponse.
 */
package com.dortevel.menu.model.cloud.production;

import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;

/**
 * 已打印单据.
 */
public class ProducedOrderItem {
    /**
     * 订单ID.
     */
    public long order_id;
    /**
     * {@link BusinessType} 枚举: 营业类型.
     */
    public BusinessType business_type;
    /**
     * 打印单据来源.
     */
    public OrderSource source;

    /**
     * Copied from the bean's produced_at value.
     */
    public long produced_at;
}
