/*
 * Describes one member account log entry. It adds an operation code, money, points, bill number,
 * info text, and the card codes and categories of the member and of any transfer target, on top of
 * the inherited id and operator fields. Three factories pre-fill entries for a recharge, a payment
 * that earns points and a newly opened member. The nested OperationType lists the operation codes
 * from 0 to 20.
 */
package com.dortevel.menu.bean.member;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.io.Serializable;

public class MemberLogBean extends MemberOperationBean implements Serializable, Cloneable {

    /**
     * Defaults to 0, which is OperationType.OPEN_MEMBER.
     */
    public int operation = 0;
    public float money;// 相关金额
    public int points;// 如果积分操作，具体多少分
    /**
     * These text fields start as empty strings, not null.
     */
    public String bill_number = "";// 账单sn
    public String info = "";// 其他信息，前端相对应的语言显示，不解析
    public String type_name = ""; // 交易会员类别
    public String target_type_name = ""; // 目标会员类别（转账信息）
    public String card_code = "";// 交易会员卡代码
    public String target_card_code = "";// 目标会员卡代码（转账信息）

    /**
     * The two getPayedBean overloads differ only by the points argument, and that choice also
     * picks the code: three arguments give RECHARGE, four give PAY with the points set.
     */
    public static MemberLogBean getPayedBean(String memberId, String billNumber, float money) {
        MemberLogBean bean = new MemberLogBean();
        // The member id as a String, stored in the field inherited from MemberOperationBean.
        bean.id = memberId;
        bean.operation = OperationType.RECHARGE;
        bean.bill_number = billNumber;
        bean.money = money;
        return bean;
    }

    public static MemberLogBean getPayedBean(String memberId, String billNumber, float money, int points) {
        MemberLogBean bean = new MemberLogBean();
        bean.id = memberId;
        bean.operation = OperationType.PAY;
        bean.bill_number = billNumber;
        bean.money = money;
        bean.points = points;
        return bean;
    }

    public static MemberLogBean getOpenCardBean(String memberId) {
        MemberLogBean bean = new MemberLogBean();
        bean.id = memberId;
        // Uses OPEN_MEMBER (0), not OPEN_CARD (7), and fills info with the localized open-member
        // text.
        bean.operation = OperationType.OPEN_MEMBER;
        bean.info = ResourceUtils.getString(R.string.open_member);
        return bean;
    }

    public static class OperationType {
        /**
         * 开通会员
         */
        public static final int OPEN_MEMBER = 0;
        /**
         * 支付消费
         */
        public static final int PAY = 1;
        /**
         * 充值
         */
        public static final int RECHARGE = 2;
        /**
         * 补卡
         */
        public static final int REISSUE = 3;
        /**
         * 挂失
         */
        public static final int LOSS_REPORTING = 4;
        /**
         * 修改密码
         */
        public static final int CHANGE_PWD = 5;
        /**
         * 修改有效期
         */
        public static final int CHANGE_DATE = 6;
        /**
         * 开卡
         */
        public static final int OPEN_CARD = 7;
        /**
         * 修改分类
         */
        public static final int CHANGE_MEMBER_CATEGORY = 8;
        /**
         * 修改电话号码
         */
        public static final int CHANGE_PHONE = 9;
        /**
         * 修改姓名
         */
        public static final int CHANGE_NAME = 10;
        /**
         * 修改性别
         */
        public static final int CHANGE_GENDER = 11;
        /**
         * 修改生日
         */
        public static final int CHANGE_BIRTHDAY = 12;
        /**
         * 修改备注
         */
        public static final int CHANGE_REMARK = 13;
        /**
         * 备注
         */
        public static final int RE_OPEN_REMARK = 14;
        /**
         * 支付退钱
         */
        public static final int PAY_RETURN_CASH = 15;
        /**
         * 反结账退钱
         */
        public static final int REVERSE_CASH = 16;
        /**
         * 反结账退积分
         */
        public static final int REVERSE_POINT = 17;
        /**
         * 禁用
         */
        public static final int DISABLE = 18;

        /**
         * 反结账退钱
         */
        public static final int REVERSE_RETURN_CASH = 19;
        /**
         * 提现
         */
        public static final int WITHDRAW = 20;
    }
}
