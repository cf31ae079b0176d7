/*
 * Holds ordering settings; the enabled business types live in a SparseBooleanArray and go to and
 * from JSON as an int array through the business_types accessors.
 */
package com.dortevel.menu.bean.business.mobile;

import android.util.SparseBooleanArray;

import com.alibaba.fastjson.annotation.JSONField;

public class MpOrderSettingBean {
    /**
     * 微餐饮相关的类型的标志：TYPE_DINNER, TYPE_TAKEOUT.
     */
    @JSONField(name = "business_types")
    public int[] getBusiness_types() {
        // Returns only the keys, in the array's ascending key order, whatever value each key
        // holds.
        int[] ret = new int[business_types.size()];
        for (int i=0; i < business_types.size(); i++) {
            ret[i] = business_types.keyAt(i);
        }
        return ret;
    }
    @JSONField(name = "business_types")
    public void setBusiness_types(int[] business_types) {
        // Adds to the existing entries without clearing them, so repeated values collapse into one
        // key; a null array throws NullPointerException.
        for (int item : business_types) {
            this.business_types.put(item, true);
        }
    }
    @JSONField(serialize = false, deserialize = false)
    public SparseBooleanArray business_types = new SparseBooleanArray();
    public static final int TYPE_DINNER = 0;
    public static final int TYPE_TAKEOUT = 1;

    /**
     * 堂食模式.
     */
    public int eat_in_mode;

}
