/*
 * Saves new WeChat Pay settings: the static execute copies appid, mch_id and key into a request
 * and posts it to the modify-config URL. toParts sends the three values as form parts under the
 * same names as the fields of GetWXConfigResponse.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 修改微信支付配置
 *
 */
public class ModifyWXConfigRequest extends ShopRequest {

    public String appid;
    public String mch_id;
    public String key;

    @Override
    public List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("appid", appid));
        list.add(toStringPart("mch_id", mch_id));
        list.add(toStringPart("key", key));
        return list;
    }

    /**
     * 使用Post提交
     */
    public static void execute(String appid, String mch_id, String key, PostTask.OnPostListener listener) {
        // Each call builds a fresh request, so values never carry over from one save to the next.
        ModifyWXConfigRequest request = new ModifyWXConfigRequest();
        request.appid = appid;
        request.mch_id = mch_id;
        request.key = key;
        new PostTask(ZimeURL.MenuV3.Business.MODIFY_WX_CONFIG_URL, request, ModifyWXConfigResponse.class, listener).execute();
    }
}
