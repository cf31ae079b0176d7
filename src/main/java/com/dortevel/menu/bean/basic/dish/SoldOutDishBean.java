/*
 * A sold-out record for a dish: the time window it covers, the staff who set it and the remaining
 * count, with checkDishQty deciding whether an order quantity can still be taken.
 */
package com.dortevel.menu.bean.basic.dish;

import com.dortevel.menu.bean.basic.staff.StaffBean;

import java.io.Serializable;

/** 沽清菜 */
public class SoldOutDishBean implements Serializable, Cloneable {
    public int id;
    public String dishes_id; // 菜品ID

    public String dish_id; // 菜品ID

    public String name; // 名称
    public StaffBean user; // 沽清用户
    public long begin; // 沽清开始时间
    public long end; // 沽清结束时间
    public float warn_count; // 预警

    public float left_count; // 剩余数量
    public float clear_count;

    public String unit; // 单位
    public String people_name; // 联系人
    public String name_en;//英文名

    /** 检查当前沽清份数是否足够 */
    public boolean checkDishQty(float needQty) {
        // Passes once the current time reaches end, whatever the count; before that, needQty must
        // not exceed left_count. Example: left_count 2 and needQty 3 before end gives false.
        return System.currentTimeMillis() >= end || left_count >= needQty;
    }

    @Override
    public SoldOutDishBean clone() {
        try {
            return (SoldOutDishBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
