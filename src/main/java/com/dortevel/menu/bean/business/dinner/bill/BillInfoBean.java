/*
 * Dine-in bill record exchanged as JSON through fastjson and copied with clone. The derived note
 * amounts come from getters that are kept out of serialization. The boolean rounding_off goes over
 * the wire as an int, through its own getter and setter named rounding_off.
 */
package com.dortevel.menu.bean.business.dinner.bill;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.member.MemberBean;

import java.io.Serializable;

public class BillInfoBean implements Serializable, Cloneable {
    public static final int STATUS_PAID = 1;
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_REVERSED = 3;//已反结账
    public static final int STATUS_RETURNED = 2;//已撤销

    public long id; //账单ID
    public String sn; //账单号
    public float total; //消费金额
    public float paid; //已收金额
    public float unpaid; //未收金额
    public float pay; //结账金额（自动抹零后）
    public float change; //找零
    public float discount; //折扣
    public float free; //免单
    public float erased; //抹零
    public float fee; //服务费
    public int status; //状态(status) 0未结 1已结 2撤销 3被反结账

    @Nullable
    public DiscountInfo discount_info;
    @Nullable
    public MemberBean member;
    public long created_at; //创建时间
    public long updated_at; //结账时间

    @JSONField(serialize = false)
    public float getCheckoutNotePay() {
        // Amount shown on the checkout note, e.g. pay 100.5 with erased 0.5 gives 100.0.
        return pay - erased;
    }


    @JSONField(serialize = false)
    public float getPreCheckoutNotePay() {
        // The pre-checkout note shows the outstanding amount as is, without subtracting erased.
        return unpaid;
    }

    /**
     * 使用整型（1:抹零，0:不抹零）
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean rounding_off;

    @JSONField(name = "rounding_off")
    public int getRounding_off(){
        return  rounding_off ? 1: 0;
    }

    @JSONField(name = "rounding_off")
    public void setRounding_off(int value){
        // Only 1 turns rounding on; 0 or any other value, such as 2, reads as false.
        rounding_off = value ==  1 ? true: false;
    }

    /**
     * 赠送，序列化名为offer
     */
    @JSONField(name = "offer")
    public float present;

    public static class DiscountInfo implements Serializable {
        public int plan_id;
        public String plan_name;
        public int type;
        public float rate;
    }

    @Override
    public BillInfoBean clone(){
        try {
            // Shallow copy: discount_info and member stay shared with the original, so changing
            // them affects both bills.
            return (BillInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Cloneable is implemented, so this branch only converts the checked exception.
            throw new RuntimeException("clone failed");
        }
    }
}
