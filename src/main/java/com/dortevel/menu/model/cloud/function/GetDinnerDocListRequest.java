/*
 * Requests a page of business documents between begin and end, filtered by a query string. toParts
 * appends the paging and filter fields after the parent's shop parts, and execute posts to the
 * document-list URL with GetDinnerDocListResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 获取单据列表接口
 */
public class GetDinnerDocListRequest extends ShopRequest {
	public long begin;
	public long end;
	public int limit;
	public int offset;
	public String query_string;

	/**
	 * Arguments take offset before limit, the reverse of the field order, so a call with (b, e, 0,
	 * 20, q) asks for the first 20 rows.
	 */
	public GetDinnerDocListRequest(long begin, long end, int offset, int limit, String query_string) {
		this.begin = begin;
		this.end = end;
		this.offset = offset;
		this.limit = limit;
		this.query_string = query_string;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dortevel.menu.model.cloud.ShopRequest#toParts()
	 */
	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		list.add(toStringPart("limit", limit));
		list.add(toStringPart("offset", offset));
		list.add(toStringPart("begin", begin));
		list.add(toStringPart("end", end));
		// query_string is appended on every call, with no empty check.
		list.add(toStringPart("query_string", query_string));
		return list;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.BUSINESS_PAPER_LIST_QUERY_URL, this, GetDinnerDocListResponse.class,
				listener).execute();
	}

}
