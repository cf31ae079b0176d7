/*
 * Holds every list of basic shop data that one sync reply delivers, one ArrayList per kind: dishes
 * and their categories, units and cooking methods, staff, tables, payment methods, print schemes,
 * discounts and more. Several field names differ from their element types, so the type is the
 * guide to what each list holds.
 */
package com.dortevel.menu.model.cloud.sync;

import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;

import java.util.ArrayList;

public class BasicDataSyncResponse {
	public ArrayList<CookWayTypeBean> cookway_types;
	public ArrayList<CookWayBean> cookways;
	public ArrayList<DepartmentBean> departments;
	public ArrayList<CreditMemberBean> credit_members;
	/**
	 * Categories of credit members arrive under this name as CreditMemberCategoryBean.
	 */
	public ArrayList<CreditMemberCategoryBean> credit_types;
	public ArrayList<CategoryBean> dishes_category;
	public ArrayList<UnitBean> dish_unit;
	/**
	 * Staff members arrive as StaffBean under the name employees.
	 */
	public ArrayList<StaffBean> employees;
	public ArrayList<PayWayBean> payment_methods;
	/**
	 * Table areas arrive under table_types as AreaBean; the tables themselves are in tables.
	 */
	public ArrayList<AreaBean> table_types;
	public ArrayList<TableBean> tables;
	public ArrayList<PrintSchemeBean> print_schemes;
	public ArrayList<TeaBean> tea_settings;
	public ArrayList<MarketBean> market;
	public ArrayList<DiscountPlanBean> discount_plans;
	public ArrayList<DishBean> dishes;
	public ArrayList<DishPrintBean> dish_print_schemes;
}
