package com.dortevel.menu.model.cloud.wechat;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;

/**
 * Holds the status query result: bill info plus the id and name of the payment method.
 */
public class InquireScanPayResponse
{
    public BillInfoBean billing_info;
    public int payment_method_id;  //支付方式 ID
    public String payment_method_name;   //支付方式名称
}
