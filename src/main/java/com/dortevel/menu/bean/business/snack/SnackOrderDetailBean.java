/*
 * Holds the items and discount settings of a snack order and computes its totals for the bill.
 * initPrice sets the item and cooking-method prices. getTotalConsume and getTotalPresent sum the
 * gross and gifted amounts. getTotalDiscount returns the discount and also applies it to the
 * items, either through discountAll, through discountPlan or through per-item rates. Applied rates
 * are written back into the items, and clearDiscount resets them together with the order-level
 * settings.
 */
package com.dortevel.menu.bean.business.snack;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.basic.payment.DiscountMethodBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanItemBean;
import com.dortevel.menu.bean.member.MemberBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * 订单-详细信息
 */
public class SnackOrderDetailBean implements Serializable, Cloneable {

	/** 折扣类型 */
	public int discount_id = DiscountMethodBean.DISCOUNT_NULL;

	@Nullable
	public Float discount_rate;

	@Nullable
	public MemberBean member;

	/** 订单备注 */
	public String remark;

	/** 订单菜品项 */
	public List<SnackOrderItemBean> items = new ArrayList<>();

	@Nullable
	public DiscountPlanBean discount_plan;

	public SnackOrderDetailBean() {

	}

	/**
	 * 初始化单菜价格、做法价格及套餐子菜做法价格
	 */
	public void initPrice() {
		for (SnackOrderItemBean bean : items) {
			bean.price = bean.calcPrice(bean.unit.price);
			// Rates are percentages: price 20 at rate 80 gives final_price 16. The Java assert
			// only runs when assertions are enabled.
			if (bean.enabledSpecialOffer()) {
				assert bean.discount_rate != null;
				bean.final_price = bean.price * bean.discount_rate * 0.01f;
			} else {
				bean.final_price = bean.price;
			}
			if (bean.cookways != null) {
				for (SnackCookwayBean s : bean.cookways) {
					s.price = s.addPrice(bean.qty);
					s.final_price = s.price;
				}
			}
			if (bean.groups != null) {
				for (SnackOrderGroup g : bean.groups) {
					for (SnackOrderPkgDish c : g.combos) {
						for (SnackCookwayBean s : c.cookways) {
							// A package's sub-dish methods are priced for the sub-dish quantity
							// times the package count: 2 per package over 3 packages prices 6.
							s.price = s.addPrice(c.qty * bean.qty);
							s.final_price = s.price;
						}
					}
				}
			}
		}
	}

	/**
	 * 获取总数量
	 *
	 * @return
	 */
	public float getSumQty() {
		float qty = 0.f;
		for (SnackOrderItemBean bean : items) {
			qty += bean.qty;
		}
		return qty;
	}

	/**
	 * 总金额
	 *
	 * @return
	 */
	public float getTotalPrice() {
		float sum = 0;
		for (SnackOrderItemBean bean : items) {
			sum += bean.getSubTotal();
			sum += bean.getAddPrice();
		}
		return sum;
	}

	/**
	 * 消费总额：如果有单品赠送或者赠送原单品的调味品,他们的售价要按总额来算 注：对于没有单品赠送或者没有单品赠送调味品的账单,SUM（stage_amount）=SUM(price) 享受当前会员折扣账单，消费总额=∑账单+赠送调味品中的售价，退菜中的售价默认是负数

	 *
	 * @return
	 */
	public float getTotalConsume() {
		float sum = 0.f;
		for (SnackOrderItemBean bean : items) {
			float price = 0;
			// Member pricing is already taken into this gross total, and returned items enter it
			// with a negative price.
			if (discount_id == DiscountMethodBean.DISCOUNT_MEMBER_PRICE) {
				price = bean.calcPrice(bean.unit.member_price) * (bean.is_returned ? -1 : 1);
			} else {
				price = bean.calcPrice(bean.unit.price) * (bean.is_returned ? -1 : 1);
			}
			sum += price;
			sum += bean.getAddPrice();
			// getPresentAddPrice is added here and also in getTotalPresent, so it cancels out of
			// the bill's pay, which is total minus present minus discount.
			sum += bean.getPresentAddPrice();
		}
		return sum;
	}

	/**
	 * 计算总赠送
	 * 
	 * @return
	 */
	public float getTotalPresent() {
		float sum = 0.f;
		for (SnackOrderItemBean bean : items) {
			if (discount_id == DiscountMethodBean.DISCOUNT_MEMBER_PRICE) {
				sum += bean.getMemberPresentTotal();
			} else {
				sum += bean.getPresentTotal();
			}
			sum += bean.getPresentAddPrice();
		}
		return sum;
	}

	/**
	 * 计算总折扣 如果是全单折扣，会员价，折扣方案则给 final_price 赋值
	 * 
	 * @return
	 */
	public float getTotalDiscount() {
		float sum = 0.f;
		switch (discount_id) {
		case DiscountMethodBean.DISCOUNT_NULL: // 无折扣
			break;
		case DiscountMethodBean.DISCOUNT_ALL: // 整单折扣
		case DiscountMethodBean.DISCOUNT_MEMBER_CARD: // 全单折扣
			sum = discountAll();
			break;
		case DiscountMethodBean.DISCOUNT_PLAN:
		case DiscountMethodBean.DISCOUNT_MEMBER_PLAN: // 折扣方案
			sum = discountPlan();
			break;
		case DiscountMethodBean.DISCOUNT_DISHES: // 单品折扣
			for (SnackOrderItemBean bean : items) {
				if (!bean.is_discountable) {
				} else {
					Assert.assertNotNull(bean.discount_rate);
					// Takes (100 - rate) percent of subtotal plus add-ons: 30 + 2 at rate 90 gives
					// 3.2. If the rate is null, assertNotNull throws AssertionFailedError.
					sum += (bean.getSubTotal() + bean.getAddPrice()) * (100 - bean.discount_rate) * 0.01f;
					bean.discount(bean.discount_rate);
				}
			}
			break;
		case DiscountMethodBean.DISCOUNT_MEMBER_PRICE: // 会员价
			for (SnackOrderItemBean bean : items) {
				// The sum stays 0 here because member prices already lower getTotalConsume; only
				// final_price is set.
				bean.final_price = bean.getMemberSubTotal();
			}
			break;
		default:
			throw new RuntimeException("this is impossible");
		}
		// Special-offer savings are added for every discount type, DISCOUNT_NULL included.
		for (SnackOrderItemBean bean : items) {
			if (bean.enabledSpecialOffer()) {
				sum += bean.price - bean.special_offer.discount_price;
			}
		}
		return sum;
	}

	/**
	 * 全单折扣
	 * 
	 * @return
	 */
	private float discountAll() {
		Assert.assertNotNull(discount_rate);
		// The order rate applies to getTotalPrice. For each special-offer item it compounds with
		// the item's rate, so an order rate of 90 and an item rate of 80 give 72.
		float sum = getTotalPrice() * (100 - discount_rate) * 0.01f;
		for (SnackOrderItemBean bean : items) {
			float rate;
			if (bean.enabledSpecialOffer()) {
				assert bean.discount_rate != null;
				rate = discount_rate * bean.discount_rate * 0.01f;
			} else {
				rate = discount_rate;
			}
			bean.discount(rate);
			// The combined rate replaces the item's rate, so a second call without clearDiscount
			// compounds again: 90 on 72 gives 64.8.
			bean.discount_rate = rate;
		}
		return sum;
	}

	/**
	 * 折扣方案(使用菜品类别)
	 * 
	 * @return
	 */
	private float discountPlan() {
		Assert.assertNotNull(discount_plan);
		float sum = 0.f;
		for (SnackOrderItemBean bean : items) {
			// The plan entry is found by the dish type id parsed as a long. Items whose type has
			// no entry keep their price and add nothing to the sum.
			DiscountPlanItemBean itemBean = discount_plan.getPlanItem(Long.parseLong(bean.dish_type.id));
			if (itemBean != null) {
				float rate = itemBean.rate;
				if (discount_plan.scope == DiscountPlanBean.SCOPE_DISCOUNTABLE) { // 只折扣可折扣的菜品
					if (!bean.is_discountable) {
					} else {
						sum += (bean.getSubTotal() + bean.getAddPrice()) * (100 - rate) * 0.01f;
						bean.discount(rate);
						bean.discount_rate = rate;
					}
				} else {
					sum += (bean.getSubTotal() + bean.getAddPrice()) * (100 - rate) * 0.01f;
					bean.discount(rate);
					bean.discount_rate = rate;
				}

			}
		}
		return sum;
	}

	/**
	 * 清除折扣，以便再次重新开始
	 */
	public void clearDiscount() {
		discount_id = DiscountMethodBean.DISCOUNT_NULL;
		discount_rate = null;
		discount_plan = null;
		for (SnackOrderItemBean bean : items) {
			// Special offers are only disabled here, not removed.
			bean.discount(100); // 去掉单品折扣
			bean.discount_rate = null;
			if (bean.special_offer != null) {
				bean.special_offer.enabled = false;
			}
		}
	}

	/**
	 * 克隆订单
	 * 
	 * @return
	 */
	@Override
	public SnackOrderDetailBean clone() {
		SnackOrderDetailBean snackOrderDetailBean;
		try {
			snackOrderDetailBean = (SnackOrderDetailBean) super.clone();
			// Items are cloned one by one. member and discount_plan stay shared with the original,
			// since Object.clone copies references.
			snackOrderDetailBean.items = new ArrayList<SnackOrderItemBean>();
			for (SnackOrderItemBean snackOrderItemBean : items) {
				snackOrderDetailBean.items.add(snackOrderItemBean.clone());
			}
			return snackOrderDetailBean;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

}
