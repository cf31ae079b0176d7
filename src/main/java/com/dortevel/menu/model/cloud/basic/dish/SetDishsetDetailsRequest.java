/*
 * Carries the details of one set dish: its dish id, its type id and its list of groups. All three
 * are final and set only by the constructor, which keeps the given list itself rather than a copy.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

/**
 * 套餐实现
 */
public class SetDishsetDetailsRequest extends BaseShopRequest {

    public final String dish_id;
    public final String type_id;
    public final List<Group> list;

    public SetDishsetDetailsRequest(String dishId, String typeId, List<Group> groups) {
        dish_id = dishId;
        type_id = typeId;
        list = groups;
    }
}
