/*
 * Request body for refunding one whole snack bill by id; auth_user may be null when no authorizing
 * user is given.
 */
package com.dortevel.menu.model.cloud.snack;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

public class RefundSnackBillRequest extends BaseShopRequest {

	public final long id;
	public final AuthUserBean auth_user;

	public RefundSnackBillRequest(long id, @Nullable AuthUserBean auth_user) {
		super();
		this.id = id;
		this.auth_user = auth_user;
	}

}
