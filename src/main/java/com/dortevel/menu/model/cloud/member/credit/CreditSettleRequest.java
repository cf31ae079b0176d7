/*
 * Settles a credit member's bills, carrying the member id and the ids of the payments to settle,
 * both set by the constructor. toParts sends both after the base parts. execute calls a
 * BlockingPostTask on the settle URL that uses plain Response for both success and failure.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 挂账会员结账Request
 */
public class CreditSettleRequest extends ShopRequest{

	/**
	 * 会员id
	 */
	public String id;
	/**
	 * 账单id合集
	 */
	public List<Integer> payment_ids;

	public CreditSettleRequest(String id, List<Integer> payment_ids){
		this.id = id;
		this.payment_ids = payment_ids;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> part = super.toParts();
		part.add(toStringPart("id", String.valueOf(id)));
		// fastjson writes the whole list as one JSON array string, so payment ids 3 and 7 go out
		// as "[3,7]".
		part.add(toStringPart("payment_ids", JSON.toJSONString(payment_ids)));
		return part;
	}

	public void execute(BlockingPostTask.Listener<Response, Response> listener){
		new BlockingPostTask<>(ZimeURL.MenuV3.Member.Credit.CREDIT_SETTLE_URL, this, Response.class, Response.class, listener).call();
	}

}
