/*
 * Builds the confirm request for a batch of client orders: the constructor keeps only each
 * ClientOrderDetailItem's id as a ClientOrderId, and execute posts this object to the ClientOrder
 * RECEIVE address through PostTaskNew, which reports to the listener. RejectClientOrderRequest
 * reuses this constructor and list.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认客户端下单请求
 */
public class ReceiveClientOrderRequest extends ShopRequest {
	public List<ClientOrderId> client_orders = new ArrayList<>();


	public ReceiveClientOrderRequest(List<ClientOrderDetailItem> info) {
		// A null info list throws NullPointerException here, and an empty one leaves client_orders
		// empty. Order and duplicate ids are kept as given.
		for (ClientOrderDetailItem item : info) {
			ClientOrderId status = new ClientOrderId(item.id);
			client_orders.add(status);
		}
	}

	public void execute(PostTask.OnPostListener listener) {
		PostTaskNew<ReceiveClientOrderResponse, ReceiveClientOrderResponse.ReceiveClientOrdersEvent>
				postTask = new PostTaskNew<
				>(ZimeURL.MenuV3.Business.ClientOrder.RECEIVE,
				ReceiveClientOrderRequest.this
				, ReceiveClientOrderResponse.class, listener);
		postTask.execute();
	}

	public static class ClientOrderId {
		public int id;

		public ClientOrderId(int id) {
			this.id = id;
		}
	}

}
