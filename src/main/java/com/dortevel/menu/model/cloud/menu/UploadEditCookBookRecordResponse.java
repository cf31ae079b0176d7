/*
 * Holds the reply to an edit-record upload; parse maps a JSON string onto it with fastjson, using
 * only the fields inherited from Response.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class UploadEditCookBookRecordResponse extends Response {

    public static UploadEditCookBookRecordResponse parse(String json) {
        return JSON.parseObject(json, UploadEditCookBookRecordResponse.class);
    }
}
