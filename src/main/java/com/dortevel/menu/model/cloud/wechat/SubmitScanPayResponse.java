/*
 * Holds a submitted scan payment's result: bill info, payment method, bill id and the external
 * trade number that the inquiry and revoke requests also carry.
 */
package com.dortevel.menu.model.cloud.wechat;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;

public class SubmitScanPayResponse
{
    public BillInfoBean billing_info;
    public int payment_method_id;  //支付方式 ID
    public String payment_method_name;   //支付方式名称
    public long bill_id;
    public String out_trade_no;
}
