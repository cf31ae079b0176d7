/*
 * Plain data for one table's row in a list of client orders: counts, total amount, dish quantity
 * and the status the server reports.
 */
package com.dortevel.menu.bean.business.mobile.confirm;

import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;

public class ClientOrderListItem {
    public long table_id;
    public String table_sn; // 餐台编号
    public String table_name; // 餐台名称

    /** 点餐人数.*/
    public int customers;

    public int order_count; // 订单数量
    public float total; // 订单总金额
    public float dish_qty; // 一共点了多少道菜品.

    public OrderStatusBean status;  // 订单状态（ 服务器计算“最小的状态”）.
}
