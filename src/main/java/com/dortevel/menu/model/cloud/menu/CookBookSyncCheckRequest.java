/*
 * Builds and posts a sync check for a list of cookbooks. execute stores the beans, and PostTask
 * posts the request to the cookbook sync-check URL. toParts appends a "list" form part that holds
 * a JSON array with only each book's cookbook_id. The reply is handed to CookBookSyncCheckResponse
 * and then to the listener.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 同步菜谱列表的请求 */
public class CookBookSyncCheckRequest extends ShopRequest {
    public ArrayList<CookBookBean> books;

    public CookBookSyncCheckRequest books(ArrayList<CookBookBean> books) {
        this.books = books;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("list", getCookBookJSONString()));
        return list;
    }

    /** 获得菜谱的json数组 */
    public String getCookBookJSONString() {
        JSONArray list = new JSONArray();
        // A null list counts as size zero, so the loop is skipped instead of throwing.
        int size = books == null ? 0 : books.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cookbook_id", books.get(i).cookbook_id);
            list.add(jsonObject);
        }
        // A null or empty list yields an empty string rather than "[]". Two books with ids a and b
        // give [{"cookbook_id":a},{"cookbook_id":b}].
        return books != null && books.size() > 0 ? list.toJSONString() : "";
    }

    /** 同步菜谱信息 */
    public static void execute(ArrayList<CookBookBean> cookbooks, PostTask.OnPostListener listener) {
        CookBookSyncCheckRequest httpRequest = new CookBookSyncCheckRequest();
        httpRequest.books(cookbooks);

        PostTask postTask = new PostTask(ZimeURL.MenuV3.Menu.COOKBOOK_SYNC_CHECK_URL, httpRequest,
                CookBookSyncCheckResponse.class, listener);
        postTask.execute();
    }
}
