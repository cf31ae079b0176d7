/*
 * One price reduction applied to an order: its kind as one of the TYPE_ constants, a description
 * and the amount taken off. A shallow clone suffices because the fields are primitives or an
 * immutable String.
 */
package com.dortevel.menu.bean.business.common.order;

import java.io.Serializable;

public class ConcessionInfoBean implements Serializable, Cloneable {

    public static final int TYPE_FREE_DELIVERY_FEE = 1;
    public static final int TYPE_FREE_BOXING_FEE = 2;
    public static final int TYPE_DISCOUNT_ORDER = 3;
    public static final int TYPE_COUPON = 4;
    public static final int TYPE_FULFILLED_BENEFIT = 5;

    /**
     * 描述信息
     */
    public String description;
    /**
     * 类型
     */
    public int type;
    /**
     * 减免金额
     */
    public float amount;

    @Override
    public ConcessionInfoBean clone() {
        try {
            return (ConcessionInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
