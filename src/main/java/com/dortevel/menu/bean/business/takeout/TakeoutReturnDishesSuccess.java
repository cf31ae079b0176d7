package com.dortevel.menu.bean.business.takeout;

import java.util.List;

/**
 * 退菜成功
 *
 */
public class TakeoutReturnDishesSuccess {
    /** 退菜信息 **/
    public TakeoutOrderBean returned_order;
    /** 几个退菜项的集合 **/
    public List<TakeoutOrderItemBean> returned_items;
    /** 刷新信息 **/
    public List<TakeoutOrderBean> orders;
}
