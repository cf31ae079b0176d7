/*
 * Wraps one discount-method code and turns it into a localized label for spinners. getName maps
 * each code from 1 to 6 to its own string resource. DISCOUNT_NULL and any other value have no
 * label and make getName throw, so only codes 1 to 6 should be offered in a spinner.
 */
package com.dortevel.menu.bean.basic.payment;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * 优惠方式bean
 * 
 * 
 */
public class DiscountMethodBean implements SpinnerItem {

	/**
	 * Marks that no discount is applied. getName has no case for it.
	 */
	public static final int DISCOUNT_NULL = 0;
	/** 账单优惠 */
	public static final int DISCOUNT_ALL = 1;
	/** 优惠方案 */
	public static final int DISCOUNT_PLAN = 2;
	/** 菜品优惠 */
	public static final int DISCOUNT_DISHES = 3;
	/** 会员卡优惠 */
	public static final int DISCOUNT_MEMBER_CARD = 4;
	/** 会员价优惠 */
	public static final int DISCOUNT_MEMBER_PRICE = 5;
	/** 会员方案 */
	public static final int DISCOUNT_MEMBER_PLAN = 6;

	public final int id;

	public DiscountMethodBean(int id) {
		this.id = id;
	}

	public String getName() {
		// The cases are not in constant order, but each code from 1 to 6 has exactly one case.
		switch (id) {
			case DISCOUNT_ALL:
				return ResourceUtils.getString(R.string.bill_pay_discount_all);
			case DISCOUNT_DISHES:
				return ResourceUtils.getString(R.string.bill_pay_discount_dish);
			case DISCOUNT_MEMBER_CARD:
				return ResourceUtils.getString(R.string.bill_pay_discount_member_card);
			case DISCOUNT_MEMBER_PLAN:
				return ResourceUtils.getString(R.string.bill_pay_discount_member_plan);
			case DISCOUNT_PLAN:
				return ResourceUtils.getString(R.string.discount_plan);
			case DISCOUNT_MEMBER_PRICE:
				return ResourceUtils.getString(R.string.member_price);
		}
		// Reached for 0 or any code outside 1 to 6, including when toSpinnerName is called.
		throw new RuntimeException("this is impossible");
	}

	@Override
	public String toSpinnerName() {
		return getName();
	}

}
