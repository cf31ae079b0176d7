/*
 * Reply to a discount plan fetch, holding the plans in list; parse reads the JSON with fastjson,
 * and list stays null if the reply has no list key.
 */
package com.dortevel.menu.model.cloud.basic.discount;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class GetDiscountPlanResponse extends Response {
    /** 折扣方案列表 */
    public ArrayList<DiscountPlanBean> list;

    public static GetDiscountPlanResponse parse(String jsonData) {
        return JSON.parseObject(jsonData, GetDiscountPlanResponse.class);
    }
}
