/*
 * Describes a member category: card type, recharge rules, consumption way and scope, discount
 * settings and whether points can be redeemed. The points flag lives in a boolean kept out of JSON
 * and travels as an int through two accessors. CardType maps the card type codes to localized
 * names, and the category shows its name both in spinners and in toString.
 */
package com.dortevel.menu.bean.member;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;

public class MemberCategoryBean extends MemberBasicDataBean implements SpinnerItem, Serializable, Cloneable {

    public static final int EXPENDITURE = 0; // 支出
    public static final int AMOUNT_PAID = 1; // 实付

    public static final int DISCOUNT_NONE = 0; // 无折扣
    public static final int DISCOUNT_FIXED = 1; //根据固定折扣（discount）计算折扣
    public static final int DISCOUNT_PLAN = 2; // 根据方案折扣方案进行计算折扣

    public String id;
    public String name;
    public int type = CardType.PREFERENTIAL_CARD; // 卡类型(1: 充值卡, 0: 优惠卡)
    public float base_money;	//充值基本额  [必填]
    public float unit;			//充值单位    [必填]
    public float return_money;	//返金额	  [必填]
    public int way = 1;			//消费方式 	  [必填]
    public int scope = 1;	    //消费范围  [必填]

    public @Nullable
    Integer discount;   // 基准折扣（90->9折）
    @Nullable
    public DiscountPlanBean discount_plan; // 折扣方案

    @JSONField(deserialize = false, serialize = false)
    public boolean is_redeemable_points;

    @JSONField(name = "is_redeemable_points")
    public int is_redeemable_points() {
        // Written as 1 or 0.
        return is_redeemable_points ? 1 : 0;
    }

    @JSONField(name = "is_redeemable_points")
    public void setIs_redeemable_points(int is_redeemable_points) {
        // Only 1 reads as true; 0, 2 or any other value gives false.
        this.is_redeemable_points = is_redeemable_points == 1;
    }

    @Override
    public MemberCategoryBean clone() {
        try {
            // Shallow copy: the clone shares the original's discount_plan object.
            return (MemberCategoryBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public static class CardType {
        public final static int PREFERENTIAL_CARD = 0;// 优惠卡
        public final static int RECHARGEABLE_CARD = 1;// 充值卡

        public static String getCardTypeName(int cardType) {
            switch (cardType) {
                case PREFERENTIAL_CARD:
                    return ResourceUtils.getString(R.string.preferential_card);
                case RECHARGEABLE_CARD:
                    return ResourceUtils.getString(R.string.rechargeable_card);
                default:
                    // Any code other than 0 or 1 throws RuntimeException instead of returning a
                    // label.
                    throw new RuntimeException("this type(" + cardType + ") is error!");
            }
        }
    }

    @Override
    public String toSpinnerName() {
        return name;
    }
}
