/*
 * Request body for returning a dish. The constructor wraps one order-line id and quantity into the
 * items list. setAuthUser attaches the authorizing user and returns the same request, so it can be
 * chained onto the constructor. order_id is serialized under the JSON name bill_id.
 */
package com.dortevel.menu.model.cloud.dinner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.ArrayList;
import java.util.List;

public class ReturnDishRequest extends BaseShopRequest {

    /**
     * 订单id
     */
    @JSONField(name = "bill_id")
    public final long order_id;

    /**
     * 订单菜品列表
     */
    public final List<ReturnItem> items;

    /**
     * 退菜原因
     */
    public final String reason;

    /**
     * 授权人信息
     */
    public AuthUserBean auth_user;

    /**
     * 退菜请求
     *
     * @param order_id      订单id
     * @param id            订单项id
     * @param returned_qty  退货数量
     * @param reason        原因
     */
    public ReturnDishRequest(long order_id, long id, float returned_qty, String reason) {
        this.order_id = order_id;
        // A fresh list is built for each request and starts with exactly one ReturnItem.
        this.items = new ArrayList<>();
        ReturnItem item = new ReturnItem();
        item.id = id;
        item.returned_qty = returned_qty;
        items.add(item);
        this.reason = reason;
    }

    /**
     * 设置授权人
     *
     * @param auth_user 授权人信息
     * @return 请求
     */
    public ReturnDishRequest setAuthUser(AuthUserBean auth_user) {
        this.auth_user = auth_user;
        return this;
    }

    /**
     * One entry of items, holding the line id and the quantity returned; ReturnTeaRequest builds
     * its items from this same type.
     */
    public static class ReturnItem {
        public long id;                 // 订单项id
        public float returned_qty;      // 退菜数量
    }
}
