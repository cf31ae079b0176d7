package com.dortevel.menu.model.cloud;

import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 网络请求基础字段，含用户和店铺信息。
 */
public class BaseShopRequest extends BaseRequest {
    // accessToken
    public String accessToken;
    // 用户id
    public int user_id;
    // 店铺id
    public int shop_id;

    /**
     * The token and ids are captured when the request is built, so a token cleared or changed
     * afterwards does not affect this request.
     */
    public BaseShopRequest() {
        accessToken = UserInfo.getAccessToken();
        user_id = UserInfo.getUserID();
        shop_id = ShopInfo.getShopID();
    }

    /**
     * 转成map
     */
    @Override
    public Map<String, RequestBody> toPartMap() {
        Map<String, RequestBody> params = super.toPartMap();

        // The ids are sent as decimal strings; parts with the same name from the base class would
        // be replaced here.
        params.put("accessToken", RequestBody.create(MediaType.parse("text/plain"), this.accessToken));
        params.put("user_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(this.user_id)));
        params.put("shop_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(this.shop_id)));
        return params;
    }

    /**
     * The file parts sent beside {@link #toPartMap()} in a multipart request. A request with no
     * files has none; subclasses that upload files override this.
     */
    public List<MultipartBody.Part> toMultipartList() {
        return new ArrayList<>();
    }
}
