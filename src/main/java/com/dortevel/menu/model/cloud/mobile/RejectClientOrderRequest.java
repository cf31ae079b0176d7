/*
 * Rejects a batch of client orders, inheriting the id list built by ReceiveClientOrderRequest's
 * constructor and overriding only execute.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

public class RejectClientOrderRequest extends ReceiveClientOrderRequest {

	public RejectClientOrderRequest(List<ClientOrderDetailItem> info) {
		super(info);
	}

	@Override
	public void execute(PostTask.OnPostListener listener) {
		// Posts to the ClientOrder REJECT address and parses a RejectClientOrderResponse. Without
		// this override the inherited execute would send the RECEIVE request instead.
		PostTaskNew<RejectClientOrderResponse, RejectClientOrderResponse.RejectClientOrderEvent>
				postTask = new PostTaskNew<
				>(ZimeURL.MenuV3.Business.ClientOrder.REJECT,
				RejectClientOrderRequest.this
				, RejectClientOrderResponse.class, listener);
		postTask.execute();
	}
}
