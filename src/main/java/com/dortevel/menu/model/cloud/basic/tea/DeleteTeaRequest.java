/*
 * Sends a request to delete teas. execute builds the tea ids as a JSON array string, stores it in
 * list and posts it to the delete URL with a plain Response reply type. toParts appends that
 * string after the ShopRequest parts.
 */
package com.dortevel.menu.model.cloud.basic.tea;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DeleteTeaRequest extends ShopRequest {

    private static final long serialVersionUID = 1L;

    //	[array] 茶点ID列表,子结点
    //	id 茶点ID
    public String list;

    public DeleteTeaRequest(Context context) {
    }

    @Override
    public List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The part is added even when list is empty, so a call with no teas still sends a list
        // part whose value is "".
        parts.add(toStringPart("list", list));
        return parts;
    }

    public static void execute(Context context, ArrayList<TeaBean> teas, PostTask.OnPostListener listener) {
        DeleteTeaRequest request = new DeleteTeaRequest(context);
        request.list = getTeaJsonString(teas);
        new PostTask(ZimeURL.MenuV3.Tea.DELETE_URL, request, Response.class, listener).execute();
    }

    /**
     * Null or empty input gives ""; otherwise each TeaBean adds one object holding its id under
     * the key id, in list order. Two teas, for example, give a two-element array.
     */
    public static String getTeaJsonString(ArrayList<TeaBean> teas) {
        String teasString;
        int count = teas == null ? 0 : teas.size();
        if (count == 0) {
            teasString = "";
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject object = new JSONObject();
                object.put("id", teas.get(i).id);
                array.add(object);
            }
            teasString = array.toJSONString();
        }
        return teasString;
    }

}
