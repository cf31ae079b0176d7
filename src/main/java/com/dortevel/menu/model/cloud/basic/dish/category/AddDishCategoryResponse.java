/*
 * Holds the primary key id of the added category, as a string.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

public class AddDishCategoryResponse {

	/** 分类主键ID */
	public String id;
}
