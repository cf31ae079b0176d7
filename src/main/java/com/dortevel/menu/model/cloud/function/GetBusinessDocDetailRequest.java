/*
 * Requests the full detail of one business document by its id: toParts adds the id after the
 * parent's shop parts, and execute posts to the document-info URL with
 * GetBusinessDocDetailResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 获取单据详细信息接口
 */
public class GetBusinessDocDetailRequest extends ShopRequest {
	public long id;

	public GetBusinessDocDetailRequest(long id) {
		this.id = id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dortevel.menu.model.cloud.ShopRequest#toParts()
	 */
	@Override
	protected List<Part> toParts() {
		// Starting from the parent's list keeps the shop parts first, with id appended as one more
		// string part.
		List<Part> list = super.toParts();
		list.add(toStringPart("id", id));
		return list;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.BUSINESS_PAPER_INFO_QUERY_URL, this, GetBusinessDocDetailResponse.class,
				listener).execute();
	}

}
