/*
 * Edits a discount plan: the static execute wraps a DiscountPlanBean in a request, and toParts
 * sends the plan's id first and then the same fields the add request sends, posted to the modify
 * URL with ModifyDiscountPlanResponse as the reply type.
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
 * 编辑折扣方案请求对象
 * @see DiscountPlanBean
 */
public class ModifyDiscountPlanRequest extends ShopRequest {

	/**
	 * Set by execute before posting; toParts reads it without a null check.
	 */
	public DiscountPlanBean discountPlanBean;
	
	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		// The id is the one field that the add request does not send.
		parts.add(toStringPart("id", discountPlanBean.id));
		parts.add(toStringPart("name", discountPlanBean.name));
		parts.add(toStringPart("fee_discount_rate", discountPlanBean.fee_discount_rate));
		parts.add(toStringPart("scope", discountPlanBean.scope));
		parts.add(toStringPart("list", JSON.toJSONString(discountPlanBean.items)));
		return parts;
	}
	
	public static void execute(DiscountPlanBean discountPlanBean, PostTask.OnPostListener onPostListener) {
		ModifyDiscountPlanRequest request = new ModifyDiscountPlanRequest();
		request.discountPlanBean = discountPlanBean;
		PostTask postTask = new PostTask(ZimeURL.MenuV3.DiscountPlan.MODIFY_URL,
				request, ModifyDiscountPlanResponse.class, onPostListener);
		postTask.execute();
	}
}
