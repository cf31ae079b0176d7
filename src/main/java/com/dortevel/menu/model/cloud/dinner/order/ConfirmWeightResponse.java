/*
 * Reply to a weighing confirmation; its only own field, the order info, is marked deprecated.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.model.cloud.Response;

/**
 * 称重
 */
public class ConfirmWeightResponse extends Response
{
    @Deprecated
    public OrderInfoBean order_info;
}
