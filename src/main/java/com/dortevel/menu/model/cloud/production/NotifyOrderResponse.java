package com.dortevel.menu.model.cloud.production;

import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;

/**
 * 公告订单到打印.
 */
public class NotifyOrderResponse {

    /**
     * 订单表ID.
     */
    public long id;

    /**
     * {@link OrderSource} 订单来源.
     */
    public OrderSource source;

    /**
     * {@link BusinessType} 枚举: 营业类型.
     */
    public BusinessType business_type;
}
