/*
 * Sends an outside order's id with a table id and customer count: the constructor fixes all three,
 * and execute posts the object to the OutsideOrder ORDER address through PostTaskNew, parsing an
 * OrderOutsideResponse.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 点餐请求
 */
public class OrderOutsideRequest extends ShopRequest {
	public long id;
	public long table_id;
	public int customers;

	public OrderOutsideRequest(long id, long table_id, int customers) {
		this.id = id;
		this.table_id = table_id;
		this.customers = customers;
	}

	public void execute(PostTask.OnPostListener listener) {
		PostTaskNew<OrderOutsideResponse, OrderOutsideResponse>
				postTask = new PostTaskNew<
				>(ZimeURL.MenuV3.Business.OutsideOrder.ORDER,
				OrderOutsideRequest.this, OrderOutsideResponse.class, listener);
		postTask.execute();
	}
}
