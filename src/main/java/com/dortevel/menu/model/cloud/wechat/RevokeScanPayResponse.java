/*
 * Holds the bill info returned after a scan payment revoke.
 */
package com.dortevel.menu.model.cloud.wechat;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;

public class RevokeScanPayResponse
{
    public BillInfoBean billing_info;
}
