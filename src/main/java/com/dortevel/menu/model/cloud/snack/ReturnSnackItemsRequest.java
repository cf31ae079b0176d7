/*
 * Request body for returning selected items from one snack bill, identified by id, with an
 * optional authorizing user. The items list is stored by reference, so later changes the caller
 * makes to it show in the request.
 */
package com.dortevel.menu.model.cloud.snack;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.snack.ReturnItemBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

public class ReturnSnackItemsRequest extends BaseShopRequest {

	public final long id;
	public final List<ReturnItemBean> items;
	public final AuthUserBean auth_user;

	public ReturnSnackItemsRequest(long id, List<ReturnItemBean> items, @Nullable AuthUserBean auth_user) {
		super();
		this.id = id;
		this.items = items;
		this.auth_user = auth_user;
	}

}
