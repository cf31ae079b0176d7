/*
 * Holds the member data returned by a spend post: identity and contact fields, the card type id,
 * balance, points, gender and status.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.model.cloud.Response;

public class SpendMemberResponse extends Response {

    /** 会员ID */
    public String id;
    /** 会员姓名 */
    public String name;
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
    /** 会员的积分 */
    public int points;
    /** 会员性别 */
    public int gender;
    /** 会员状态 */
    public int status;

}
