/*
 * Bill detail sent back after items are returned, plus a prompt listing the payments to be
 * refunded.
 */
package com.dortevel.menu.model.cloud.snack;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ReturnSnackItemsResponse extends GetSnackDocDetailResponse {

	public WarmPromptInfo warm_prompt;

	public static class WarmPromptInfo {
		public List<RefundPaymentInfo> refund_payments;
	}

	public static class RefundPaymentInfo {
		public int id;
		public String name;
		public float amount;
		/**
		 * The boolean stays out of JSON; the int accessors below carry it under the key manual
		 * instead.
		 */
		@JSONField(deserialize = false, serialize = false)
		public boolean manual;

		@JSONField(name = "manual")
		public int isManual() {
			return manual ? 1 : 0;
		}

		@JSONField(name = "manual")
		public void setManual(int manual) {
			// Only 1 maps to true; 0, 2 or any other value gives false.
			this.manual = (manual == 1 ? true : false);
		}
	}

}
