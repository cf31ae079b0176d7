/*
 * Sends a batch of ordered items for a table, with both the request shape and the endpoint chosen
 * by the table type. The constructor fixes the table, the items and the type, and chained setters
 * fill the optional fields. toParts always sends table_id and the items as JSON, adds the remark,
 * merge and authorizing user only when they are set, then adds type-specific fields. execute picks
 * the endpoint from the same type, so both switches must agree on which types exist.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import android.text.TextUtils;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 发送菜单信息请求
 */
public class SendOrderInfoRequest extends ShopRequest {
    // 台位信息
    public long table_id;
    // 合并台位编号
    public long merged_table_id = -1;
    // 商品集合
    public List<OrderItemBean> items;
    // 账页备注
    public String remark;
    // 人数
    public int customers;
    // 帐单id
    public long order_id;
    // 授权人员信息
    public AuthUserBean auth_user;
    // 台位类型
    public TableType tableType;
    /**
     * Filled only by setClientOrderIds, and sent only for MOBILE tables.
     */
    public List<ClientOrderIdItem> client_orders;
    // 订单号
    public int id;
    
    public SendOrderInfoRequest(long table_id, List<OrderItemBean> items, TableType table_type) {
        this.table_id = table_id;
        this.items = items;
        this.tableType = table_type;
    }

    /**
     * 设置帐单id
     * @param order_id 帐单id
     */
    public SendOrderInfoRequest setOrderId(long order_id) {
        this.order_id = order_id;

        return this;
    }

    /**
     * 设置账页备注
     */
    public SendOrderInfoRequest setRemark(String remark) {
        this.remark = remark;

        return this;
    }

    /**
     * 设置合并台位编号
     * @param merged_table_id 合并台位编号
     */
    public SendOrderInfoRequest setMergedTableId(long merged_table_id) {
        this.merged_table_id = merged_table_id;

        return this;
    }

    /**
     * 设置授权人员信息
     */
    public SendOrderInfoRequest setAuthUser(AuthUserBean authUser) {
        this.auth_user = authUser;

        return this;
    }
    
    public SendOrderInfoRequest setClientOrderIds(int[] ids) {
        // Each call replaces the list instead of adding to it. For example, ids {3, 8} give two
        // items with ids 3 and 8, an empty array gives an empty list, and a null array throws
        // NullPointerException.
        client_orders = new ArrayList<>();

        for (int id : ids) {
            client_orders.add(new ClientOrderIdItem(id));
        }

        return this;
    }

    /**
     * 设置人数
     */
    public SendOrderInfoRequest setCustomers(int customers) {
        this.customers = customers;

        return this;
    }

    /**
     * 设置订单号
     * @param id 订单号
     */
    public SendOrderInfoRequest setOutsideOrderId(int id) {
        this.id = id;

        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();

        // 设置必须填写的字段
        parts.add(toStringPart("table_id", table_id));
        parts.add(toStringPart("items", JsonUtils.toJson(items)));

        // 设置可选字段的值
        if ( ! TextUtils.isEmpty(this.remark)) {
            parts.add(toStringPart("remark", remark));
        }

        // 设置合并
        if (merged_table_id != -1) {
            parts.add(toStringPart("merged_table_id", merged_table_id));
        }

        // 设置授权用户
        if (auth_user != null) {
            parts.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
        }

        // A null tableType throws NullPointerException here. The default branch, though written
        // first, catches every type other than MOBILE and OUTSIDE, including SINGLE and MULTI.
        switch (tableType) {
            default:
                // order_id starts at 0, so without setOrderId no id is sent.
                if (order_id > 0) {
                    parts.add(toStringPart("id", order_id));
                }
                break;
            case MOBILE:
                parts.add(toStringPart("client_orders", JsonUtils.toJson(client_orders)));
                break;
            case OUTSIDE:
                // customers is sent only here, so setCustomers has no effect for other table
                // types.
                parts.add(toStringPart("customers", customers));
                parts.add(toStringPart("id", id));
                break;
        }

        return parts;
    }

    public void execute( PostTask.OnPostListener listener) {
        String urlStr;
        // Any type outside these four throws instead of posting.
        switch (tableType) {
            case MOBILE:
                urlStr = ZimeURL.MenuV3.Business.ClientOrder.EDIT_THEN_ORDER;
                break;
            case OUTSIDE:
                urlStr = ZimeURL.MenuV3.Business.OutsideOrder.EDIT_THEN_ORDER;
                break;
            case SINGLE:
            case MULTI:
                urlStr = ZimeURL.MenuV3.Business.Order.CREATE_ORDER_URL;
                break;
            default:
                throw new RuntimeException("this is impossible");
        }

        PostTask task = new PostTask(urlStr, this,
                SendOrderInfoResponse.class, listener);

        task.execute();
    }
    
    /**
     * Wraps each client order id in its own object before the list is serialized.
     */
    public static class ClientOrderIdItem {

        public ClientOrderIdItem(int id) {
            this.id = id;
        }

        public int id;
    }
}
