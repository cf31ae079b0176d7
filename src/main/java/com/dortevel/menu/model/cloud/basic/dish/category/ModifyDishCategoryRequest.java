/*
 * Builds the body for changing an existing category: the constructor copies the id and the
 * editable fields from a CategoryBean. It matches AddDishCategoryRequest plus the id, and uses the
 * same JSONField names to rename code, name and second_name in the JSON.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

public class ModifyDishCategoryRequest extends BaseShopRequest {

	/** 当个分类主键ID */
	public final String id;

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

	public ModifyDishCategoryRequest(CategoryBean bean){
		id=bean.id;
		code=bean.code;
		name=bean.first_name;
		second_name=bean.second_name;
		hide=bean.getHide();
		served_markets=bean.served_markets;
	}

}
