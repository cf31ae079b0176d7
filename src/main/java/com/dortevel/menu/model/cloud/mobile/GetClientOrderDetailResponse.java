/*
 * Parses the mobile-order detail reply: a table plus its client orders, each with items and
 * cookways. parse first maps the JSON onto the typed beans with JsonUtils. It then walks the raw
 * fastjson tree in step with those beans and sets two cookway ID fields from the raw values.
 * Because of this, the typed lists and the raw arrays must share the same order and lengths.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.Response;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 云服务 - 获取手机点餐详情
 */
public class GetClientOrderDetailResponse extends Response {

    public TableBean table;
    public List<ClientOrderDetailItem> client_orders;

    public static GetClientOrderDetailResponse parse(String json) {
        GetClientOrderDetailResponse orderList = (GetClientOrderDetailResponse) JsonUtils.fromJson(json,
                (Type) GetClientOrderDetailResponse.class);
        // The raw client_orders array is indexed by the same i as the typed list, as are the items
        // and cookways arrays below by j and k, so each level must keep the server's order.
        JSONArray orders = JSON.parseObject(json).getJSONArray("client_orders");

        // 用原始JSON中的ID补全做法的明细ID和做法ID
        for (int i = 0; i < orderList.client_orders.size(); i++) {

            JSONArray items = orders.getJSONObject(i).getJSONArray("items");
            List<OrderItemBean> itemList = orderList.client_orders.get(i).items;

            for (int j = 0; j < itemList.size(); j++) {
                JSONArray cookways = items.getJSONObject(j).getJSONArray("cookways");

                for (int k = 0; k < itemList.get(j).cookways.size(); k++) {
                    CookWayBean cookWayBean = itemList.get(j).cookways.get(k);

                    // For example, a raw cookway {"id": 7, "cookway_id": "12"} sets
                    // client_order_item_cookway_id to 7 and the bean's id to "12".
                    cookWayBean.client_order_item_cookway_id = cookways.getJSONObject(k).getInteger("id");
                    cookWayBean.id = cookways.getJSONObject(k).getString("cookway_id");
                }
            }

        }

        return orderList;
    }

    /**
     * Returns this same object, so the event a subscriber receives is the parsed response itself.
     */
    public GetClientOrderDetailResponse getMessageEvent() {
        return this;
    }
}
