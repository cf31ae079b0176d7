/*
 * Builds a request that applies one set of dish flags to a whole category in one call. typeId
 * picks the category and property supplies the flags. toParts adds the parent's shop parts first,
 * then the type id, then one part per flag. execute posts this object to the batch modify endpoint
 * with Response as the result type.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.bean.basic.dish.DishProperty;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class BatchModProRequest extends ShopRequest {
	private int typeId;
	private DishProperty property;

	public BatchModProRequest setTypeId(int typeId) {
		this.typeId = typeId;
		return this;
	}

	public BatchModProRequest setProperty(DishProperty property) {
		this.property = property;
		return this;
	}

	@Override
	protected List<Part> toParts() {
		// property must be set before this runs, since every flag is read from it, while typeId
		// stays 0 if never set. Each entry's status becomes 1 when true and 0 when false, so an
		// entry at POS_DISABLED with status true yields p_disable 1.
		List<Part> parts = super.toParts();
		// 分类编号
		parts.add(toStringPart("type_id", typeId));
		// 时价
		parts.add(toStringPart("p_currentprice", property.get(DishProperty.POS_PRICE_VARIABLE).isStatus() ? 1 : 0));
		// 称重菜
		parts.add(toStringPart("is_weight", property.get(DishProperty.POS_WEIGHT).isStatus() ? 1 : 0));
		// 售完
		parts.add(toStringPart("p_disable", property.get(DishProperty.POS_DISABLED).isStatus() ? 1 : 0));
		parts.add(toStringPart("p_cbvisible", property.get(DishProperty.POS_MENU_VISIBLE).isStatus() ? 1 : 0));
		// 临时菜
		parts.add(toStringPart("p_tempdish", property.get(DishProperty.POS_TEMPORARY).isStatus() ? 1 : 0));
		// 可折率
		parts.add(toStringPart("p_discountable", property.get(DishProperty.POS_DISCOUNTABLE).isStatus() ? 1 : 0));
		// 可送外卖
		parts.add(toStringPart("is_deliverable", property.get(DishProperty.POS_IS_DELIVERABLE).isStatus() ? 1 : 0));
		return parts;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Dish.BATCH_MODIFY_PROPERTY_URL, this, Response.class, listener).execute();
	}

}
