package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.Response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply for bill info: the bill itself plus the orders on it. Each order carries its id, its table
 * and its items.
 */
public class GetBillInfoResponse extends Response {
    public BillInfoBean billing_info;// 账单信息
    public ArrayList<Orders> orders;// 消费菜品列表

    /**
     * Serializing an Orders also serializes its table and item list, so those types must be
     * serializable for it to succeed.
     */
    public static class Orders implements Serializable {
        public long id;
        public TableBean table;// 餐桌实体
        public ArrayList<OrderItemBean> items;// 订单菜品列表

    }
}
