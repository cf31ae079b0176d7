/*
 * Fetches one outside order by id: execute posts this object to the OutsideOrder DETAIL address
 * through PostTaskNew and parses the reply as GetOutsideOrderDetailResponse, which is also the
 * event type.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 点餐详情
 */
public class GetOutsideOrderDetailRequest extends ShopRequest {
	public int id;

	public GetOutsideOrderDetailRequest(int id) {
		this.id = id;
	}

	public void execute(PostTask.OnPostListener listener) {
		PostTaskNew<GetOutsideOrderDetailResponse, GetOutsideOrderDetailResponse>
				postTask = new PostTaskNew<
				>(ZimeURL.MenuV3.Business.OutsideOrder.DETAIL,
				GetOutsideOrderDetailRequest.this, GetOutsideOrderDetailResponse.class, listener);
		postTask.execute();
	}
}
