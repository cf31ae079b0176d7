/*
 * Parses the mobile-order list reply by hand with fastjson, not by bean mapping. parse copies
 * resultCode and errorMsg from the top level. getClientOrderList then flattens the tables array,
 * so each entry in a table's info array becomes one ClientOrderListItem that carries that table's
 * ID, serial, name and customer count. getMessageEvent passes on the flat list.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderListItem;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 云服务 - 获取手机点餐列表
 */
public class GetClientOrderListResponse extends Response {

    public List<ClientOrderListItem> tables;

    public static GetClientOrderListResponse parse(String json) {
        GetClientOrderListResponse response = new GetClientOrderListResponse();

        JSONObject baseObject = JSON.parseObject(json);
        // Apart from tables, only resultCode and errorMsg are read from the top level; any other
        // field there is ignored.
        response.resultCode = baseObject.getInteger("resultCode");
        response.errorMsg = baseObject.getString("errorMsg");

        JSONArray tables = baseObject.getJSONArray("tables");
        // A missing tables array yields an empty list, so getMessageEvent never returns null for a
        // response built by parse.
        response.tables = tables == null ? new ArrayList<ClientOrderListItem>() : getClientOrderList(tables);

        return response;
    }

    /**
     * 把每张桌台下的每条点餐信息展开为一条列表项
     */
    public static List<ClientOrderListItem> getClientOrderList(JSONArray tables) {

        List<ClientOrderListItem> clientOrderListItemList = new ArrayList<>();

        for (int i = 0; i < tables.size(); i++) {
            JSONObject clientOrders = tables.getJSONObject(i);
            // Table-level values are read once per table and then copied into each of that table's
            // items.
            long tableId = clientOrders.getLong("id");
            String tableSn = clientOrders.getString("sn");
            String tableName = clientOrders.getString("name");
            int customers = clientOrders.getInteger("customers");
            JSONArray info = clientOrders.getJSONArray("info");

            // For example, two tables with 2 and 3 info entries give 5 items, and the first two
            // share the first table's ID, serial, name and customer count.
            for (int j = 0; j < info.size(); j++) {

                JSONObject infoObject = info.getJSONObject(j);
                ClientOrderListItem clientOrderListItem = new ClientOrderListItem();
                clientOrderListItem.table_id = tableId;
                clientOrderListItem.table_sn = tableSn;
                clientOrderListItem.table_name = tableName;
                clientOrderListItem.customers = customers;
                // Status is wrapped in an OrderStatusBean; total and dish_qty are read as floats,
                // while order_count stays an integer.
                clientOrderListItem.status = new OrderStatusBean(infoObject.getInteger("status"));
                clientOrderListItem.total = infoObject.getFloat("total");
                clientOrderListItem.order_count = infoObject.getInteger("order_count");
                clientOrderListItem.dish_qty = infoObject.getFloat("dish_qty");

                clientOrderListItemList.add(clientOrderListItem);
            }


        }

        return clientOrderListItemList;
    }

    /**
     * Returns the list field itself, not a copy.
     */
    public List<ClientOrderListItem> getMessageEvent() {
        return tables;
    }
}
