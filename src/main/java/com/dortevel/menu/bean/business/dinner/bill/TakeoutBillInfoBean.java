/*
 * Takeout bill amounts and status, where 0 is unpaid, 1 is paid and 2 is cancelled, copied through
 * clone.
 */
package com.dortevel.menu.bean.business.dinner.bill;

import java.io.Serializable;

/**
 * 流水单列表用于保存订单状态的单据实体对象
 */
public class TakeoutBillInfoBean implements Serializable, Cloneable {
    public static final int STATUS_PAID = 1;
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_CANCEL = 2;

    public long id; //账单ID
    public String sn; //账单号
    public float total; //消费金额
    public float paid; //已收金额
    public float unpaid; //未收金额
    public float pay; //结账金额（自动抹零后）
    public float change; //找零
    public float discount; //折扣
    /**
     * 赠送
     */
    public float offer;
    public float free; //免单
    public float erased; //抹零
    public float fee; //服务费
    public float baling_charges;//打包费
    public int status; //状态(status) 0未结 1已结 2撤销

    public float proceeds;//营业额

    public long created_at; //创建时间
    public long updated_at; //结账时间

    @Override
    public TakeoutBillInfoBean clone(){
        try {
            // Field-for-field copy; every field is a primitive or a String, so the copy shares
            // nothing mutable with the original.
            return (TakeoutBillInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so this branch only satisfies the checked exception.
            e.printStackTrace();
            throw new RuntimeException("clone failed");
        }
    }
}
