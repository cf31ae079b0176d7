/*
 * Creates a discount plan: the static execute builds a request around a DiscountPlanBean, and
 * toParts flattens that bean into the parent's parts plus name, rate, scope and a JSON string of
 * its items, which PostTask posts to the add URL.
 */
package com.dortevel.menu.model.cloud.basic.discount;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 新增折扣方案请求对象
 * @see DiscountPlanBean
 */
public class AddDiscountPlanRequest extends ShopRequest {

	/**
	 * Must be set before toParts runs, because a null bean throws NullPointerException there.
	 */
	public DiscountPlanBean discountPlanBean;
	
	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("name", discountPlanBean.name));
		parts.add(toStringPart("fee_discount_rate", discountPlanBean.fee_discount_rate));
		parts.add(toStringPart("scope", discountPlanBean.scope));
		// The items go out as one fastjson string under the "list" field.
		parts.add(toStringPart("list", JSON.toJSONString(discountPlanBean.items)));
		return parts;
	}
	
	public static void execute(DiscountPlanBean discountPlanBean, PostTask.OnPostListener onPostListener) {
		AddDiscountPlanRequest request = new AddDiscountPlanRequest();
		request.discountPlanBean = discountPlanBean;
		PostTask postTask = new PostTask(ZimeURL.MenuV3.DiscountPlan.ADD_URL,
				request, AddDiscountPlanResponse.class, onPostListener);
		postTask.execute();
	}
}
