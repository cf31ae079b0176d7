/*
 * Holds one member's card, profile, balance, discount and points data, with dates mapped to and
 * from yyyy-MM-dd in JSON. The two format methods render those dates in the same pattern and
 * return null when a date is unset. The nested Status class maps the card status codes to
 * localized labels.
 */
package com.dortevel.menu.bean.member;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.lib.utils.common.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class MemberBean extends MemberBasicDataBean implements Serializable {

    public String id; // 会员ID
    @Nullable
    public String password;
    @Nullable
    public String card_code;// 会员卡号
    @Nullable
    public String card_info;// 会员卡小票信息
    public String name; // 会员姓名
    public String phone; // 会员手机号
    public int gender; //性别 [必填]

    @JSONField(format = "yyyy-MM-dd")
    @Nullable
    public Date birthday; //生日(格式：yyyy-MM-dd)
    public String type_id;// 会员分类id [必填]
    public String type_name;// 会员分类名字 [必填]
    public float balance; // 会员余额
    /**
     * 会员卡状态
     * 0:正常
     * 1:挂失
     * 2:禁用
     */
    public int status = Status.NORMAL;
    public int rate; // 折扣比率(0~100)
    public DiscountPlanBean discount_plan;

    @JSONField(format = "yyyy-MM-dd")
    @Nullable
    public Date expiration; //有效日期(yyyy-MM-dd)

    public int points; // 积分
    public int type;
    public int way;
    @Nullable
    public String remark; //备注(不限制)

    public int is_reset_pwd; //是否密码初始化(0=否, 1=是)

    /**
     * 格式化生日，未设置时返回null
     */
    public String formatBirthday() {
        // Uses the same yyyy-MM-dd pattern as the field's JSON mapping.
        return birthday != null ? DateUtils.formatTime("yyyy-MM-dd", birthday.getTime()) : null;
    }

    /**
     * 格式化有效期，未设置时返回null
     */
    public String formatExpiration() {
        return expiration != null ? DateUtils.formatTime("yyyy-MM-dd", expiration.getTime()) : null;
    }

    /**
     * Status codes stored in the status field; 0 is the default for a new member.
     */
    public static class Status {
        /**
         * 正常
         */
        public static final int NORMAL = 0;
        /**
         * 挂失
         */
        public static final int LOSS_REPORTING = 1;
        /**
         * 禁用
         */
        public static final int DISABLED = 2;

        public static String getStatusName(int status) {
            Context context = ZimeApp.getInstance();
            switch (status) {
                case NORMAL:
                    return context.getText(R.string.normal).toString();
                case LOSS_REPORTING:
                    return context.getText(R.string.loss_reporting).toString();
                case DISABLED:
                    return context.getText(R.string.disabled).toString();
                // Any code other than the three known ones falls back to the normal label, e.g. 7
                // shows as normal.
                default:
                    return context.getText(R.string.normal).toString();
            }
        }
    }
}
