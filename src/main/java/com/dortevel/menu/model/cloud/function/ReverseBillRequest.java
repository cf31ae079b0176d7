/*
 * Carries the id of a bill to reverse and, optionally, the authorizing user set by the chained
 * setAuthUser; it adds no sending logic.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

public class ReverseBillRequest extends BaseShopRequest {
	public final long id;
	public AuthUserBean auth_user;

	public ReverseBillRequest(long id) {
		this.id = id;
	}

	public ReverseBillRequest setAuthUser(AuthUserBean auth_user) {
		this.auth_user = auth_user;
		return this;
	}

}
