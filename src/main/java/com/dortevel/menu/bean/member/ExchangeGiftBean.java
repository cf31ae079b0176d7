/*
 * Points request for exchanging a gift, adding the gift id and the points to deduct.
 */
package com.dortevel.menu.bean.member;

/**
 * 积分兑换礼品
 *
 */
public class ExchangeGiftBean extends MemberPointsBean {

    public String gift_id;      //礼品ID	[必填]
    public int deduction_points;    //扣除积分   [必填]


    public static ExchangeGiftBean getExchangeGiftBean(MemberBean member, GiftBean gift, String remark) {
        ExchangeGiftBean bean = new ExchangeGiftBean();
        // Copies the member id, and takes deduction_points from the gift's points.
        bean.id = member.id;
        bean.remark = remark;
        bean.gift_id = gift.id;
        bean.deduction_points = gift.points;
        return bean;
    }
}
