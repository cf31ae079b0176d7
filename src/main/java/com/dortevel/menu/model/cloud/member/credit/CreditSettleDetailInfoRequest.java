/*
 * Asks for the bill detail records of one credit member, identified by an int id. toParts adds
 * that id as text after the base parts. execute builds a BlockingPostTask for the detail URL that
 * maps success to CreditSettleDetailInfoSuccess and failure to Response, then invokes call() on
 * it.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 请求挂账会员账单详情
 */
public class CreditSettleDetailInfoRequest extends ShopRequest {

	public int id;

	public CreditSettleDetailInfoRequest(int id) {
		this.id = id;
	}
	
	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		// String.valueOf turns an id of 42 into the text "42".
		parts.add(toStringPart("id", String.valueOf(id)));
		return parts;
	}

	public void execute(BlockingPostTask.Listener<CreditSettleDetailInfoSuccess, Response> listener) {
		new BlockingPostTask<>(ZimeURL.MenuV3.Member.Credit.CREDIT_SETTLE_DETAIL_INFO_URL, this,
				CreditSettleDetailInfoSuccess.class, Response.class, listener).call();
	}

}
