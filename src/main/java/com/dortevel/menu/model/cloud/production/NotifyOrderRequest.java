/*
 * Carries an order's id, source and business type, copied from a ProductionOrderBean, for the
 * request that hands an order on to printing.
 */
package com.dortevel.menu.model.cloud.production;

import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 公告订单到打印.
 */
public class NotifyOrderRequest extends BaseShopRequest {

    /**
     * 订单表ID.
     */
    public final long id;

    /**
     * {@link OrderSource} 订单来源.
     */
    public final OrderSource source;

    /**
     * {@link BusinessType} 枚举: 营业类型.
     */
    public final BusinessType business_type;

    /**
     * Reads three fields of order, so a null order throws NullPointerException here.
     */
    public NotifyOrderRequest(ProductionOrderBean order) {
        this.id = order.id;
        this.business_type = order.business_type;
        this.source = order.source;
    }

}
