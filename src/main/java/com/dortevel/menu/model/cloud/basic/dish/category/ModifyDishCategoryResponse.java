package com.dortevel.menu.model.cloud.basic.dish.category;

/**
 * 修改分类
 */
public class ModifyDishCategoryResponse {
}
