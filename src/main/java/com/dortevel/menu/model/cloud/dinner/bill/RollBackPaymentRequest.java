/*
 * Reverses one payment on a bill. The two ids from the constructor are sent as bill_id and id
 * after the parent's parts. execute posts them to the roll-back endpoint and expects a
 * RollBackPaymentResponse.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class RollBackPaymentRequest extends ShopRequest {
	public long bill_id;
	public long id;

	public RollBackPaymentRequest(long billId, long id) {
		this.bill_id = billId;
		this.id = id;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("bill_id", bill_id));
		parts.add(toStringPart("id", id));
		return parts;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.Bill.ROLL_BACK_PAYMENT_URL, this,
				RollBackPaymentResponse.class, listener).execute();
	}

}
