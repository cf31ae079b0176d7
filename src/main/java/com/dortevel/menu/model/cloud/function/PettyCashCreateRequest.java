/*
 * Creates a petty cash record for a given amount: the static execute sets the amount through
 * count, toParts appends it after the parent's shop parts, and the reply is parsed into
 * ImprestApplictionResponse.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class PettyCashCreateRequest extends ShopRequest {
	public float amount;

	/**
	 * Sets amount and returns this request for chaining.
	 */
	public PettyCashCreateRequest count(float capacity) {
		this.amount = capacity;
		return this;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		list.add(toStringPart("amount", amount));
		return list;
	}

	public static void execute(float amount, PostTask.OnPostListener listener) {
		PettyCashCreateRequest request = new PettyCashCreateRequest().count(amount);
		new PostTask(ZimeURL.MenuV3.Business.PETTY_CASH_CREATE_URL, request, ImprestApplictionResponse.class, listener)
				.execute();
	}
}
