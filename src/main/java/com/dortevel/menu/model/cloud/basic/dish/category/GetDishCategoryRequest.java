/*
 * Requests all categories without adding any parts of its own. execute posts this object to the
 * category get endpoint with the given listener and expects a GetDishCategoryResponse.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取所有分类
 * 
 */
public class GetDishCategoryRequest extends ShopRequest {
	private static final long serialVersionUID = -8281356903953590964L;

	public GetDishCategoryRequest(Context context) {

	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Category.GET_URL, this,
				GetDishCategoryResponse.class, listener).execute();
	}
}
