/*
 * Parses the cookbook sync-check reply by hand with fastjson. It copies resultCode and errorMsg
 * into the Response fields and turns each object of the "list" array into a CookBookBean.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class CookBookSyncCheckResponse extends Response {
    public ArrayList<CookBookBean> list;

    public static CookBookSyncCheckResponse parse(String json) {
        return parseString(json);
    }

    private static CookBookSyncCheckResponse parseString(String json) {
        CookBookSyncCheckResponse response = new CookBookSyncCheckResponse();
        JSONObject jsonObject = JSONObject.parseObject(json);
        // getIntValue gives 0 when resultCode is absent.
        response.resultCode = jsonObject.getIntValue("resultCode");
        response.errorMsg = jsonObject.getString("errorMsg");
        JSONArray cookbookListArray = jsonObject.getJSONArray("list");
        // When the reply has no "list" array, response.list stays null rather than empty, so
        // callers must check for null.
        if (cookbookListArray != null) {
            ArrayList<CookBookBean> list = new ArrayList<CookBookBean>();
            for (int i = 0; i < cookbookListArray.size(); i++) {
                list.add(CookBookBean.parseCookBookFromJSON(
                        cookbookListArray.getJSONObject(i)));
            }
            response.list = list;
        }
        return response;
    }

}
