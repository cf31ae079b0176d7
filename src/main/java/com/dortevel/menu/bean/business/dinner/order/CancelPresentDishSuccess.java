/*
 * Result payload of cancelling a gifted dish: item id, presented_qty and order_info.
 */
package com.dortevel.menu.bean.business.dinner.order;

public class CancelPresentDishSuccess {

    public long id;

    public float presented_qty;

    public OrderInfoBean order_info;


}
