/*
 * Reply to a member-bill request, carrying only the updated bill info.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.model.cloud.Response;

public class MemberBillResponse extends Response {
    public BillInfoBean billing_info;
}
