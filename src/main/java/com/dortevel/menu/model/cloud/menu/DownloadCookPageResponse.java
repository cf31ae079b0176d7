/*
 * Turns the page download reply into a list of CookPageBean. parse binds the whole reply
 * reflectively through fastjson. parseString is a private manual path that reads resultCode,
 * errorMsg and each element of the "pages" array through CookPageBean.parseCookPageFromJSON.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class DownloadCookPageResponse extends Response {

    public ArrayList<CookPageBean> pages;

    public static DownloadCookPageResponse parse(String json) {
        return JSON.parseObject(json, DownloadCookPageResponse.class);
    }

    private static DownloadCookPageResponse parseString(String json) {
        DownloadCookPageResponse response = new DownloadCookPageResponse();
        JSONObject jsonObject = JSONObject.parseObject(json);
        response.resultCode = jsonObject.getIntValue("resultCode");
        response.errorMsg = jsonObject.getString("errorMsg");
        JSONArray pageArray = jsonObject.getJSONArray("pages");
        // Without a "pages" array, the pages field stays null instead of becoming an empty list.
        if (pageArray != null) {
            ArrayList<CookPageBean> pages = new ArrayList<CookPageBean>();
            int size = pageArray.size();
            for (int i = 0; i < size; i++) {
                pages.add(CookPageBean.parseCookPageFromJSON(
                        pageArray.getJSONObject(i)));
            }
            response.pages = pages;
        }
        return response;
    }
}
