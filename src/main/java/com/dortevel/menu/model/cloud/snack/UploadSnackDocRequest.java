/*
 * Request body carrying a batch of locally created snack bills for upload, held as the list passed
 * in.
 */
package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.bean.business.snack.SnackServerDocBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

public class UploadSnackDocRequest extends BaseShopRequest {

	public static final int LIMIT = 10;

	public List<SnackServerDocBean> bills;

	public UploadSnackDocRequest(List<SnackServerDocBean> bills) {
		this.bills = bills;
	}

}
