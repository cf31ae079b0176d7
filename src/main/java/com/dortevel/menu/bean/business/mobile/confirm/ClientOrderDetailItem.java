/*
 * Plain data for one client order's detail: who ordered, when, and its order items, with the
 * customer's name in the nested CustomerItem.
 */
package com.dortevel.menu.bean.business.mobile.confirm;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;

import java.util.List;

public class ClientOrderDetailItem {
    public int id;
    public CustomerItem customer;
    /** 下单时间.*/
    public long updated_at;
    public long created_at;

    public List<OrderItemBean> items;

    public static class CustomerItem {
        public String name;
    }

}
