/*
 * Takeout order item as received for printing, with nested types for its return record and its
 * discount. isReturned depends on returned_info being present, not on returned_qty.
 * getStringRemark builds one line from the remark and the cookway names. Both methods are kept out
 * of serialization.
 */
package com.dortevel.menu.bean.business.takeout;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单项：打印
 *
 */

public class TakeoutOrderDocItemBean {


    public DishBean dish;
    public UnitPriceBean unit;

    public long id;
    public boolean is_presented;
    public float returned_qty;
    public float qty;
    public String remark;
    public List<ComOrderGroup> groups;
    public float price;
    public String name;
    public long created_at;
    public long updated_at;
    @Nullable
    public DiscountInfo discount_info;

    public ReturnedInfo returned_info;
    public StaffBean user;

    @Nullable
    public ArrayList<ComOrderCookwayBean> cookways;
    /** 做法加价 **/
    public float cookway_price;

    /** 选择加价 **/
    public float added_price;

    //退菜信息
    public static class ReturnedInfo {
        public String reason;
        public long created_at;
        public float qty;
        public StaffBean user;
    }

    public static class DiscountInfo {
        public float rate;
        public float amount;
    }

    @JSONField(serialize = false)
    public boolean isReturned() {
        return returned_info != null;
    }
    /**
     * 备注+做法拼接
     */
    @JSONField(serialize = false)
    public String getStringRemark() {
        // The remark comes first, followed by a comma, then the cookway names joined by commas.
        // Remark "less salt" with cookways A and B gives "less salt,A,B"; the remark alone gives
        // "less salt,".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(remark)) {
            sb.append(remark);
            sb.append(",");
        }
        if (cookways != null && cookways.size() > 0) {
            for (int i = 0; i < cookways.size(); i++) {
                ComOrderCookwayBean thisCookway = cookways.get(i);
                // Each cookway's base_info must be non-null.
                final String cookwayName = thisCookway.base_info.name;
                if (i == cookways.size() - 1) {
                    sb.append(cookwayName);
                } else {
                    sb.append(cookwayName);
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

}
