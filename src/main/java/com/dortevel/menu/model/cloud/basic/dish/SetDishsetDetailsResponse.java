/*
 * Holds the saved set dish: its numeric dish id, its created and updated times, and its groups
 * under meal.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.bean.basic.dish.Group;

import java.util.List;

public class SetDishsetDetailsResponse {

    public int dish_id;
    public long updated_at;
    public long created_at;
    public List<Group> meal;
}
