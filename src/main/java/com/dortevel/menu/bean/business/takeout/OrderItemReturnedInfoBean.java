package com.dortevel.menu.bean.business.takeout;

/**
 * 退菜信息
 */
public class OrderItemReturnedInfoBean {
}
