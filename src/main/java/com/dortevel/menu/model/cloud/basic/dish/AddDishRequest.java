/*
 * Builds the request that adds one dish. The caller sets a DishBean through setDish, which returns
 * this so it can be chained. execute hands this object, the dish add endpoint,
 * AddDishResponse.class and the listener to a new PostTask. When the parts are built, toParts
 * appends the dish as JSON after the shop parts from the parent, using the dish as it is at that
 * moment.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * @description ：添加菜品 请求包装类
 */
public class AddDishRequest extends ShopRequest {

	private static final long serialVersionUID = -1028623261735075883L;
	public DishBean dish;

	public AddDishRequest setDish(DishBean dish) {
		this.dish = dish;
		return this;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("dish", JsonUtils.toJson(dish)));
		LogUtils.logDebug(JsonUtils.toJson(dish));
		return parts;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Dish.ADD_URL, this, AddDishResponse.class,
				listener).execute();
	}
}
