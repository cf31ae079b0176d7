package com.dortevel.menu.bean.business.dinner;

import com.dortevel.menu.bean.business.dinner.table.TableBean;

/**
 * @FileName：OrdersWithTableBean.java
 * @Descrption：订单详细信息类
 */
public class OrdersWithTableBean {

    //订单详情
    public OrderDetailsBean order_details;

    //选择的台位
    public TableBean table;
}
