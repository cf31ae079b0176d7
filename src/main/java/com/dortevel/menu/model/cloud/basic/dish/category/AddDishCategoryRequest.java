/*
 * Builds the body for adding a category by copying fields from a CategoryBean in the constructor.
 * The fastjson JSONField names make code, name and second_name appear as category_id, category_cn
 * and category_en.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

public class AddDishCategoryRequest extends BaseShopRequest {

	/** 分类代号 */
	@JSONField(name="category_id")
	public final String code;

	/** 中文分类名 */
	@JSONField(name="category_cn")
	public final String name;

	/** 英文分类名 */
	@JSONField(name="category_en")
	public final String second_name;

	/** 可见度编号 */
	public final int hide;

	/** 服务类型 */
	public final List<MarketBean> served_markets;


	public AddDishCategoryRequest(CategoryBean bean){
		code=bean.code;
		name=bean.first_name;
		second_name=bean.second_name;
		hide=bean.getHide();
		// This keeps the bean's own list rather than a copy, so later changes to that list show up
		// in this request.
		served_markets=bean.served_markets;
	}
}
