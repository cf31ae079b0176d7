/*
 * Asks for the bill data of credit members without adding fields of its own. execute calls a
 * BlockingPostTask on the settle info URL that maps success to CreditSettleInfoSuccess and failure
 * to Response.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 请求挂账会员账单数据
 */
public class CreditSettleInfoRequest extends ShopRequest{

	public void execute(BlockingPostTask.Listener<CreditSettleInfoSuccess, Response> listener){
		new BlockingPostTask<>(ZimeURL.MenuV3.Member.Credit.CREDIT_SETTLE_INFO_URL, this,
				CreditSettleInfoSuccess.class, Response.class, listener).call();
	}
}
