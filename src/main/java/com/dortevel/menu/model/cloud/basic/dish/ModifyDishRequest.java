/*
 * Carries one dish to modify, held in a final field set only by the constructor.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

public class ModifyDishRequest extends BaseShopRequest {

    public final DishBean dish;


    public ModifyDishRequest(DishBean dish) {
        this.dish = dish;
    }
}
