/*
 * Reply to the sold-out dish edit post. `parse` maps keys by name onto `user` (a StaffBean),
 * `dish_id`, `clear_count`, `begin` and `end`; fields whose keys are absent keep their Java
 * defaults.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.model.cloud.Response;

public class SoldOutDishEditResponse extends Response {
    public StaffBean user;
    public String dish_id;// 菜id
    public float clear_count;// 预设估清数量
    public long begin;// 预设开始日期
    public long end;// 预设结束日期

    public static SoldOutDishEditResponse parse(String responseText) {
        return JSON.parseObject(responseText, SoldOutDishEditResponse.class);
    }
}
