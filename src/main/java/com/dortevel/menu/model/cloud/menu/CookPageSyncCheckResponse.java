/*
 * Hand-parses the page sync-check reply with fastjson. It reads resultCode, errorMsg and zip_url,
 * then turns each entry of the "list" array into a CookPageBean through
 * CookPageBean.parseCookPageFromJSON.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class CookPageSyncCheckResponse extends Response {
    public ArrayList<CookPageBean> list;
    public String zip_url;

    public static CookPageSyncCheckResponse parse(String json) {
        return parseString(json);
    }

    private static CookPageSyncCheckResponse parseString(String json) {
        CookPageSyncCheckResponse response = new CookPageSyncCheckResponse();
        JSONObject jsonObject = JSONObject.parseObject(json);
        response.resultCode = jsonObject.getIntValue("resultCode");
        response.errorMsg = jsonObject.getString("errorMsg");
        // zip_url is null when the reply omits it.
        response.zip_url = jsonObject.getString("zip_url");
        JSONArray pageListArray = jsonObject.getJSONArray("list");
        // A missing "list" array leaves response.list null, while an empty array gives an empty
        // list, so callers can tell the two cases apart.
        if (pageListArray != null) {
            ArrayList<CookPageBean> list = new ArrayList<CookPageBean>();
            int size = pageListArray.size();
            for (int i = 0; i < size; i++) {
                list.add(CookPageBean.parseCookPageFromJSON(
                        pageListArray.getJSONObject(i)));
            }
            response.list = list;
        }
        return response;
    }
    
}
