/*
 * Builds a paged, time-bounded query for the shop's snack bill list and posts it asynchronously.
 * The constructor takes offset before limit, unlike the order of the parts sent. toParts appends
 * the five query fields after the parent's shop parts. execute hands the request to a PostTask
 * that parses the reply as GetSnackDocListResponse and reports to the listener.
 */
package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class GetSnackDocListRequest extends ShopRequest {

	public long begin;
	public long end;
	public int limit;
	public int offset;
	public String query_string;

	public GetSnackDocListRequest(long begin, long end, int offset, int limit, String query_string) {
		this.begin = begin;
		this.end = end;
		this.offset = offset;
		this.limit = limit;
		this.query_string = query_string;
	}

	@Override
	protected List<Part> toParts() {
		// Starting from the parent's list keeps the shop fields in every list query.
		List<Part> parts = super.toParts();
		parts.add(toStringPart("limit", limit));
		parts.add(toStringPart("offset", offset));
		parts.add(toStringPart("begin", begin));
		parts.add(toStringPart("end", end));
		parts.add(toStringPart("query_string", query_string));
		return parts;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.Snack.GET_DOC_LIST, this, GetSnackDocListResponse.class, listener).execute();
	}

}
