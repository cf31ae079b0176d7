/*
 * Holds the member data from a login reply: the member's profile, card balance and points, plus a
 * nested card type that carries its discount plan, way and discount.
 */
package com.dortevel.menu.model.cloud.member;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.Date;

/**
 * `birthday` and `expiration` are read from year-month-day strings through their format
 * annotation, and stay null when the reply gives no value.
 */
public class LoginMemberResponse extends Response {

    /** 会员ID */
    public String id;
    /** 会员姓名 */
    public String name;
    /** 出生日期 */
    @JSONField(format = "yyyy-MM-dd")
    public @Nullable Date birthday;
    /** 会员卡有效期 */
    @JSONField(format = "yyyy-MM-dd")
    public @Nullable Date expiration;
    /** 会员性别 */
    public int gender;
    /** 会员卡号 */
    public String card_code;
    /** 会员手机号 */
    public String phone;
    /** 会员备注 */
    public String remark;
    /** 会员卡类型ID */
    public String type_id;
    /** 会员卡账户余额 */
    public float balance;
    /** 会员卡积分 */
    public int points;
    /** 会员状态 */
    public int status;
    /** 会员卡类型 */
    public MemberTypeBean type;



    /**
     * A static nested type, so it needs no outer LoginMemberResponse instance and can be filled on
     * its own.
     */
    public static class MemberTypeBean {
        /** 会员卡类型ID */
        public String id;
        /** 会员卡类型 */
        public int type;
        /** 会员卡名称 */
        public String name;
        /** 消费享受方案 */
        public DiscountPlanBean discount_plan;
        /** 会员卡消费赠送方式 */
        public int way;
        /** 会员卡享受折扣 */
        public int discount;
    }
}
