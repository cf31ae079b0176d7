/*
 * Rejects one outside order by id: execute posts this object to the OutsideOrder REJECT address
 * and parses a RejectOutsideOrderResponse, which serves as its own event.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 拒绝点餐
 */
public class RejectAppOrderRequest extends ShopRequest {

	public int id;

	public RejectAppOrderRequest(int id) {
		this.id = id;
	}

	public void execute(PostTask.OnPostListener listener) {
		PostTaskNew<RejectOutsideOrderResponse, RejectOutsideOrderResponse>
				postTask = new PostTaskNew<
				>(ZimeURL.MenuV3.Business.OutsideOrder.REJECT,
				RejectAppOrderRequest.this, RejectOutsideOrderResponse.class, listener);
		postTask.execute();
	}
}
