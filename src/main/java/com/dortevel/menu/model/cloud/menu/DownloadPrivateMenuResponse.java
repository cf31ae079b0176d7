/*
 * Binds the private menu download reply through fastjson into the base Response fields and a list
 * of CookBookBean cookbooks.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class DownloadPrivateMenuResponse extends Response {

    public ArrayList<CookBookBean> cookbooks;

    public static DownloadPrivateMenuResponse parse(String json) {
        return JSON.parseObject(json, DownloadPrivateMenuResponse.class);
    }
}
