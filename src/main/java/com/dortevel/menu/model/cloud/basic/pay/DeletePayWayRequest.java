/*
 * Builds the request that deletes one or more payment methods by id. Either static execute fills
 * payWayBeanList and posts the request to the delete URL with DeletePayWayResponse as the result
 * type; the single-bean form first wraps its bean in a one-item list. toParts sends the ids as one
 * JSON text in the payment_methods part, built by getJsonString.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 删除支付方式
 *
 */
public class DeletePayWayRequest extends ShopRequest {
    private static final long serialVersionUID = 1L;
    public ArrayList<PayWayBean> payWayBeanList;

    public DeletePayWayRequest(Context context) {
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        // The whole list goes into this one part, so a batch delete is a single request.
        list.add(toStringPart("payment_methods", getJsonString()));
        return list;
    }

    /**
     * 使用Post提交
     */
    public static void execute(Context context, PayWayBean payWayBean, PostTask.OnPostListener listener) {
        DeletePayWayRequest request = new DeletePayWayRequest(context);
        ArrayList<PayWayBean> list = new ArrayList<>();
        list.add(payWayBean);
        request.payWayBeanList = list;
        new PostTask(ZimeURL.MenuV3.Business.DELETE_PAY_WAY_URL, request, DeletePayWayResponse.class, listener).execute();
    }

    /**
     * 使用Post提交
     */
    public static void execute(Context context, ArrayList<PayWayBean> payWayBeanList, PostTask.OnPostListener listener) {
        DeletePayWayRequest request = new DeletePayWayRequest(context);
        request.payWayBeanList = payWayBeanList;
        new PostTask(ZimeURL.MenuV3.Business.DELETE_PAY_WAY_URL, request, DeletePayWayResponse.class, listener).execute();
    }

    /**
     * Keeps only each bean's id, so two beans with ids 3 and 5 give [{"id":3},{"id":5}]. An empty
     * list gives an empty string rather than "[]". payWayBeanList must be set before this runs,
     * because the loop reads it directly.
     */
    public String getJsonString() {
        JSONArray modelArray = new JSONArray();
        for (PayWayBean bean : payWayBeanList) {
            JSONObject object = new JSONObject();
            object.put("id", bean.id);
            modelArray.add(object);
        }
        if (modelArray.size() > 0) {
            return modelArray.toJSONString();
        } else {
            return "";
        }
    }

}
