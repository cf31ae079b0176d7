/*
 * Result of a whole-bill refund, reusing the item-return reply's prompt type to list the payments
 * to refund.
 */
package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.bean.business.snack.SnackBillingInfoBean;

public class RefundSnackBillResponse {

	public long id;
	public Long local_id;
	public String sn;
	public int status;
	public long billed_at;
	public SnackBillingInfoBean billing_info;
	public ReturnSnackItemsResponse.WarmPromptInfo warm_prompt;

}
