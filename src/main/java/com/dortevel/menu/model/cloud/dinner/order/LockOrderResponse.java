/*
 * Reply to an order lock, carrying a list of bill orders and the billing info.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;

import java.util.List;

/**
 * 订单锁定响应
 */
public class LockOrderResponse extends Response {

    public List<GetBillInfoResponse.Orders> orders;
    // 如果锁定成功，返回账单相关信息
    public BillInfoBean billing_info;

}
