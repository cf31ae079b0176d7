/*
 * Holds the takeout delivery range type, minimum spend, fee and a list of distance tiers; the
 * hasExisted checks test distance uniqueness, and rearrange() sorts the tiers and derives the
 * range type from whether any tier exists.
 */
package com.dortevel.menu.bean.business.takeout.setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 外卖配送范围设置
 *
 */
public class DeliverySettingBean {

    public final static int RANDOM_RANGE = 0;// 任意配送距离
    public final static int SPECIFY_RANGE = 1;//指定配送距离
    public final static int BY_DISTANCE = 2;//根据距离设置

    public int delivery_range_type = RANDOM_RANGE; // 配送范围 [必填]
    public int min_subtotal; // 最低消费金额 [必填]
    public int delivery_fee; // 配送费 [必填]
    public List<DeliverySchemeBean> delivery_distances = new ArrayList<>(); // 2为根据距离设置时生效，1为指定配送范围时生效 [必填]

    /**
     * 已经存在同距离的配送方案时返回false
     */
    public boolean hasExisted(float distance) {
        // Returns true only when no tier has exactly this distance, compared with float equality.
        for (DeliverySchemeBean bean : delivery_distances) {
            if (bean.distance == distance) {
                return false;
            }
        }
        return true;
    }

    public boolean hasExisted(int index, float distance) {
        int size = delivery_distances.size();
        for (int i = 0; i < size; i++) {
            // Skips the tier at index, so that tier may keep its own distance; e.g. tiers [1.0,
            // 2.0] with index 1 and distance 2.0 give true.
            if (i != index && delivery_distances.get(i).distance == distance) {
                return false;
            }
        }
        return true;
    }

    /**
     * 规整一下数据
     */
    public void rearrange() {
        if (delivery_distances.size() > 1) {
            Collections.sort(delivery_distances);
        }
        if (delivery_distances.size() > 0) {
            // Any tier forces BY_DISTANCE and an empty list forces RANDOM_RANGE, so rearrange()
            // never yields SPECIFY_RANGE.
            delivery_range_type = BY_DISTANCE;
        } else {
            delivery_range_type = RANDOM_RANGE;
        }
    }
}
