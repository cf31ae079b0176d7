/*
 * Result of a dish image upload, with no fields beyond Response; parse fills it from JSON with
 * fastjson.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 上传菜品图片
 */
public class UploadDishImageResponse extends Response {

    public static UploadDishImageResponse parse(String data) {
        return JSON.parseObject(data, UploadDishImageResponse.class);
    }


}
