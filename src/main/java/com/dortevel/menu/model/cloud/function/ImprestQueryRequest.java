/*
 * Requests a page of petty cash records. The static execute builds the request through the chained
 * limit and offset setters, toParts appends both after the parent's shop parts, and the reply is
 * parsed into ImprestQueryResponse.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ImprestQueryRequest extends ShopRequest {
	public int limit;
	public int offset;

	public ImprestQueryRequest limit(int limit) {
		this.limit = limit;
		return this;
	}

	public ImprestQueryRequest offset(int offset) {
		this.offset = offset;
		return this;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		// Values become text by string concatenation, so a limit of 20 is sent as the text 20.
		list.add(toStringPart("limit", "" + limit));
		list.add(toStringPart("offset", "" + offset));
		return list;
	}

	public static void execute(int limit, int offset, PostTask.OnPostListener listener) {
		ImprestQueryRequest request = new ImprestQueryRequest().limit(limit).offset(offset);
		new PostTask(ZimeURL.MenuV3.Business.PETTY_CASH_QUERY_URL, request, ImprestQueryResponse.class, listener)
				.execute();
	}

}
