/*
 * Request body carrying the id of one snack bill whose full detail is wanted.
 */
package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.model.cloud.BaseShopRequest;

public class GetSnackDocDetailRequest extends BaseShopRequest {

	public final long id;

	public GetSnackDocDetailRequest(long id) {
		super();
		this.id = id;
	}

}
