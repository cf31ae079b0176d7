/*
 * Requests the dish list with no parts of its own; execute posts it to the dish get endpoint and
 * expects GetDishResponse.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取所有菜品
 * 
 */
public class GetDishRequest extends ShopRequest {

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Dish.GET_URL, this,
				GetDishResponse.class, listener).execute();
	}
}
