/*
 * Order header with status codes 0 to 4, a physical lock record and an amount after erasure; clone
 * copies it field by field.
 */
package com.dortevel.menu.bean.business.dinner.order;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 订单信息，不参与业务逻辑
 */
public class OrderInfoBean implements Serializable, Cloneable{
    public static final int STATUS_PAID = 1;
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_OUTSTANDING = 3;
    // 异常订单
    public static final int STATUS_EXCEPTION = 4;

    public long id; //订单ID
    public String sn; //订单号
    public float total; //总价（包括所有点的菜品使用的总额）
    public float erased; //抹零
    public float fee; //服务费额
    public int status; //订单状态(status) 0未结 1已结 2撤销

    /**
     * 是否对订单菜品进行反结账 0：否 1:是
     */
    public int reverse = 0;

    public String locked_by_user_id; //物理锁定人的工号
    public long locked_bill_id; //物理锁ID
    public long locked_at; //物理锁定时间
    @Deprecated
    public String remark; //订单备注

    /**
     * An id of 0 counts as empty, e.g. a freshly constructed instance.
     */
    public boolean isEmpty(){
        return id == 0;
    }

    @JSONField(serialize = false)
    public float getTotalNoteAmount() {
        // Kept out of JSON; total 88.6 with erased 0.6 gives 88.0.
        return total - erased;
    }

    @Override
    public OrderInfoBean clone() {
        // Every field is a primitive or a String, so the shallow copy shares nothing mutable.
        try {
            // 直接调用超类Object的clone()方法
            return (OrderInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
