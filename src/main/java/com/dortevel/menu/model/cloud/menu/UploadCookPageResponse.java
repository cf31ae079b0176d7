/*
 * Holds the reply to a page upload: the inherited Response fields plus a version number, both
 * filled by fastjson in parse.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class UploadCookPageResponse extends Response {

    public int version;

    public static UploadCookPageResponse parse(String json) {
        return JSON.parseObject(json, UploadCookPageResponse.class);
    }
}
