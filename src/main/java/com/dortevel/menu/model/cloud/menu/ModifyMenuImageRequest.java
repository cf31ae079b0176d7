/*
 * Request that carries one dish's id and image name in a nested bean, which is created with the
 * request and filled by the constructor.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.model.cloud.BaseShopRequest;

public class ModifyMenuImageRequest extends BaseShopRequest {
    public SimpleDishImageBean dish = new SimpleDishImageBean();
    
    public ModifyMenuImageRequest(String id, String image_name){
        dish.id = id;
        dish.image_name = image_name;
    }

    public static class SimpleDishImageBean {
        public String id;
        public String image_name;
    }
}
