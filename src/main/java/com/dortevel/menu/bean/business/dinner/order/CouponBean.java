/*
 * Coupon usage record holding an ID and an amount; clone copies both fields and rethrows the
 * checked exception as a RuntimeException.
 */
package com.dortevel.menu.bean.business.dinner.order;

import java.io.Serializable;

/**
 * 优惠券，不参与业务逻辑
 */
public class CouponBean implements Serializable, Cloneable {
    public long id; //优惠券使用ID
    public float amount; //优惠券金额

    @Override
    public CouponBean clone() {
        try {
            // 直接调用超类Object的clone()方法
            return (CouponBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
