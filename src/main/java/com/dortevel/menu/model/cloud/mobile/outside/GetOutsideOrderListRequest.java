/*
 * Asks for a page of outside orders: the constructor fixes limit and since_id, the optional
 * setters add a query text, a status and a query type, and execute posts the object to the
 * OutsideOrder LIST address through PostTaskNew.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 点餐列表
 */
public class GetOutsideOrderListRequest extends ShopRequest {
	/**
	 * 未付款
	 */
	public static final int STATUS_UNPAID = 0;
	/**
	 * 已付款
	 */
	public static final int STATUS_PAID = 1;
	/**
	 * 已入座
	 */
	public static final int STATUS_DINNING = 2;
	/**
	 * 已完成
	 */
	public static final int STATUS_FINISHED = 3;
	/**
	 * 已关闭
	 */
	public static final int STATUS_CLOSED = 4;
	/**
	 * 退款中
	 */
	public static final int STATUS_REFUNDING = 5;
	/**
	 * The STATUS_ values are plain int codes from 0 to 7; any of them can be handed to setStatus,
	 * which boxes it into the Integer field.
	 */
	public static final int STATUS_SETTLING = 6;
	public static final int STATUS_REFUNDED = 7;
	public int limit;
	public int since_id;
	public String query_filter;
	/**
	 * Boxed types, so status and query_type stay null until their setters are called, while limit
	 * and since_id always hold what the constructor got.
	 */
	public Integer status;
	public Integer query_type;

	public GetOutsideOrderListRequest(int limit, int since_id) {
		this.limit = limit;
		this.since_id = since_id;
	}

	public void setQuery_filter(String query_filter) {
		this.query_filter = query_filter;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setQuery_type(Integer query_type) {
		this.query_type = query_type;
	}

	public void execute(PostTask.OnPostListener listener) {
		PostTaskNew<GetOutsideOrderListResponse, GetOutsideOrderListResponse>
				postTask = new PostTaskNew<
				>(ZimeURL.MenuV3.Business.OutsideOrder.LIST,
				GetOutsideOrderListRequest.this, GetOutsideOrderListResponse.class, listener);
		postTask.execute();
	}
}
