/*
 * Response body after a takeout order is marked delivered, carrying the refreshed order list.
 */
package com.dortevel.menu.bean.business.takeout;

import java.util.List;

/**
 * 外卖已送达成功
 *
 */
public class TakeoutArrivedOrderSuccess {
    public List<TakeoutOrderBean> orders;
}
