/*
 * Response body after a takeout order starts delivery, carrying the refreshed order list.
 */
package com.dortevel.menu.bean.business.takeout;

import java.util.List;

/**
 * 外卖配送成功
 *
 */
public class TakeoutDeliverOrderSuccess {
    public List<TakeoutOrderBean> orders;
}
