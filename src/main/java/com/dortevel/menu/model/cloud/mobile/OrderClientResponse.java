/*
 * Reads the reply to confirming mobile orders: the IDs of the confirmed client orders and any
 * dishes reported as sold out. parse maps the JSON with JsonUtils. When a sellout list is present,
 * parse replaces errorMsg with text built from the app's format strings, one piece per dish.
 * getMessageEvent wraps the order IDs in an OrderClientEvent.
 */
package com.dortevel.menu.model.cloud.mobile;

import android.content.Context;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;
import java.util.Locale;

/**
 * 云服务 - 确认手机点餐
 */
public class OrderClientResponse extends Response {

    public List<OrderClientItem> client_orders;

    public List<SoldOutDishBean> sellouts;

    public static OrderClientResponse parse(String json) {
        OrderClientResponse response = JsonUtils.fromJson(json, OrderClientResponse.class);
        // A sellout list that is present but empty still takes this path and sets errorMsg to an
        // empty string.
        if (response != null && response.sellouts != null) {
            response.errorMsg = getSoldOutMessage(ZimeApp.getInstance(),
                    response.sellouts);
        }
        return response;
    }

    private static String getSoldOutMessage(Context context,
                                            List<SoldOutDishBean> sellouts) {
        StringBuilder builder = new StringBuilder();
        String soldOut = context.getString(R.string.format_sold_out);
        String soldLeft = context.getString(R.string.format_sold_left);
        // Each dish's text is appended with no separator, so any spacing between dishes must come
        // from the format strings.
        for (int i = 0; i < sellouts.size(); i++) {
            SoldOutDishBean dish = sellouts.get(i);
            // A left_count below 0.001 counts as sold out, so a value such as 0.0004 uses the
            // sold-out format. Otherwise, the name and the remaining count are formatted into the
            // sold-left text.
            if (dish.left_count < 0.001F) {
                builder.append(String.format(Locale.getDefault(), soldOut,
                        dish.name));
            } else {
                builder.append(String.format(Locale.getDefault(), soldLeft,
                        dish.name, dish.left_count));
            }
        }
        return builder.toString();
    }

    public static class OrderClientItem {
        public int id;
    }

    public OrderClientEvent getMessageEvent() {
        return new OrderClientEvent(client_orders);
    }

    public static class OrderClientEvent {
        public List<OrderClientItem> client_orders;

        public OrderClientEvent(List<OrderClientItem> client_orders) {
            this.client_orders = client_orders;
        }
    }
}
