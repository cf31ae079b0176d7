package com.dortevel.menu.bean.business.mobile.confirm;

/**
 * 描述 : 外卖订单列表的元素.
 */
public class OutsideOrderListItem {
    /**
     * Field names are the JSON keys. status is kept as the raw int.
     */
    public int id; // 订单的ID.
    public String account_suffix;// 用餐者帐号的尾号.
    public long appointment_time; // 预计取餐时间.

    public float total; // 订单总金额
    public float dish_qty; // 一共点了多少道菜品.

    public int status;
}
