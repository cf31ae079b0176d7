/*
 * Describes a points operation on a member: adding, deducting, consumption, gift exchange or
 * reversal. The acting user's name is filled at construction, and each operation code maps to a
 * localized label.
 */
package com.dortevel.menu.bean.member;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.io.Serializable;

/**
 * 积分操作  赠送积分  扣除积分   兑换积分
 *
 */
public class MemberPointsBean extends MemberOperationBean implements Serializable, Cloneable {

    public int operation;//类型 0：充点 1：扣点 3：兑换礼品  [必填]
    public int points;
    public String remark;
    /**
     * Hides MemberOperationBean.operator_name: this field is filled from UserInfo when the object
     * is built, while the inherited field is a separate one left unset.
     */
    public String operator_name = UserInfo.getUserName();//操作者名字 [必填]

    public static class OperationType {

        /**
         * 充点
         */
        public static final int RECHARGE = 0;
        /**
         * 扣点
         */
        public static final int SUB_POINTS = 1;
        /**
         * 消费积分
         */
        public static final int CONSUMPTION = 2;
        /**
         * 兑换礼品
         */
        public static final int EXCHANGE = 3;
        /**
         * 反结账
         */
        public static final int REVERSE = 4;

        public static String getStringType(int operation) {
            switch (operation) {
                case RECHARGE:
                    return ResourceUtils.getString(R.string.charge_points);

                case SUB_POINTS:
                    return ResourceUtils.getString(R.string.reduced_points);

                case CONSUMPTION:
                    return ResourceUtils.getString(R.string.consumption_points);

                case EXCHANGE:
                    return ResourceUtils.getString(R.string.exchange_gift);
                case REVERSE:
                    return ResourceUtils.getString(R.string.action_reverse_bill);

            }
            // Codes outside 0 to 4 get an empty string.
            return "";
        }

    }
}
