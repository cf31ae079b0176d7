/*
 * Builds a request that deletes dishes in bulk. addDishes collects dishes into one list, and
 * toParts sends that whole list as a single JSON part named list after the parent's shop parts.
 * execute posts it to the delete endpoint and expects DeleteDishResponse.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import android.content.Context;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DeleteDishRequest extends ShopRequest {
	private static final long serialVersionUID = 1296495630332394794L;
	// 要删除的菜品
	private ArrayList<DishBean> mList = new ArrayList<DishBean>();

	public DeleteDishRequest(Context context) {
	}

	/**
	 * Calls accumulate and duplicates are kept; a null collection throws from addAll.
	 */
	public DeleteDishRequest addDishes(Collection<DishBean> dishes) {
		mList.addAll(dishes);
		return this;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("list", JsonUtils.toJson(mList)));
		return parts;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Dish.DELETE_URL, this,
				DeleteDishResponse.class, listener).execute();
	}

}
