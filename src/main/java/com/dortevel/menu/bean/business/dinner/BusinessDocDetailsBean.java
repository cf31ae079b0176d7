/*
 * Response data for a consumption document: its orders with their tables, the opening user, time
 * and table, and bill details.
 */
package com.dortevel.menu.bean.business.dinner;

import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;

import java.util.List;

/**
 * @FileName：BusinessDocDetailsBean.java
 * @Descrption：获取消费单详细信息返回类
 */
public class BusinessDocDetailsBean {
    // 消费单列表
    public List<OrdersWithTableBean> orders;

    public long user_id;

    /**
     * 开单时间
     */
    public long created_at;

    /**
     * 开单选择的台位
     */
    public long table_id;

    /**
     * 结账信息
     */
    public BillDetailsBean bill_details;
}
