/*
 * Cancels one outside order by id: execute posts this object to the OutsideOrder CANCEL address
 * through PostTaskNew and parses the reply as CancelOutsideOrderResponse, which also serves as its
 * own event type.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 取消点餐
 */
public class CancelOutsideOrderRequest extends ShopRequest {
	public int id;

	public CancelOutsideOrderRequest(int id) {
		this.id = id;
	}

	public void execute(PostTask.OnPostListener listener) {
		PostTaskNew<CancelOutsideOrderResponse, CancelOutsideOrderResponse>
				postTask = new PostTaskNew<
				>(ZimeURL.MenuV3.Business.OutsideOrder.CANCEL,
				CancelOutsideOrderRequest.this, CancelOutsideOrderResponse.class, listener);
		postTask.execute();
	}
}
