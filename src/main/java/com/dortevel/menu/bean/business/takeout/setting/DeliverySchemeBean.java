/*
 * Describes one distance tier of delivery: its distance, minimum order, fee and optional
 * free-delivery threshold, ordered by distance so tiers can be sorted.
 */
package com.dortevel.menu.bean.business.takeout.setting;

import android.support.annotation.NonNull;

/**
 * 外卖配送方案
 *
 */
public class DeliverySchemeBean implements Cloneable, Comparable<DeliverySchemeBean> {

    public float distance; // 距离 [必填]
    public float min_subtotal; // 最低订单额 [必填]
    public float delivery_fee; // 配送费 [必填]
    public Integer free_subtotal; // 订单总额大于该值时不需要配送费 [必填]

    public boolean free() {
        // A null free_subtotal means this tier has no free-delivery threshold.
        return free_subtotal != null;
    }

    @Override
    public int compareTo(@NonNull DeliverySchemeBean another) {
        // Sorts ascending by distance using exact float equality; e.g. 3.0 against 5.5 gives -1.
        return distance == another.distance ? 0 : distance > another.distance ? 1 : -1;
    }

    @Override
    public DeliverySchemeBean clone() {
        try {
            return (DeliverySchemeBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
