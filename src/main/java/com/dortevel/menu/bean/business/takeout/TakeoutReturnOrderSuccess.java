/*
 * Response body after a whole takeout order is returned: the returned order and the refreshed
 * list.
 */
package com.dortevel.menu.bean.business.takeout;

import java.util.List;

/**
 * 原单退单成功
 *
 */
public class TakeoutReturnOrderSuccess {
    public TakeoutOrderBean returned_order;
    public List<TakeoutOrderBean> orders;
}
