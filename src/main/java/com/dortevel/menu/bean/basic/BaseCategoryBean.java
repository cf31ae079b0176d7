/*
 * Holds a dish category's string id and name; clone makes a shallow copy and wraps the
 * CloneNotSupportedException that a Cloneable class cannot get.
 */
package com.dortevel.menu.bean.basic;

import java.io.Serializable;

/**
 * 菜品分类基本数据类，不包含和同步逻辑有关的字段
 *
 */
public class BaseCategoryBean implements Serializable, Cloneable {
	
	public String id;
	public String name;
	
	@Override
	public BaseCategoryBean clone()  {
		try {
			return (BaseCategoryBean) super.clone();
		} catch (CloneNotSupportedException cnse) {
			throw new RuntimeException(cnse);
		}
	}
}
