/*
 * Holds the reply to the table transfer post. It carries the order involved, as an OrderItem with
 * its table, headcount, timestamps, order info and line items. It also carries the id and status
 * of both the source and the target table as two TableItem values.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class TransferTableResponse extends Response {

    /**
     * 订单
     */
    public OrderItem order;

    /**
     * 源餐桌
     */
    public TableItem source_table;

    /**
     * 目标餐桌
     */
    public TableItem target_table;

    public static class OrderItem {

        /**
         * 主键
         */
        public int id;

        /**
         * 订单类型
         */
        public int type;

        /**
         * 餐桌主键
         */
        public int table_id;

        /**
         * 餐桌名称
         */
        public String table_name;

        /**
         * 餐桌备注
         */
        public String table_remark;

        /**
         * 餐桌容量
         */
        public int table_capacity;

        /**
         * 成交人数
         */
        public int customer_count;

        /**
         * 备注
         */
        public String remark;

        /**
         * 服务器每次修改后的时间戳
         */
        public long updated_at;

        /**
         * 创建时间
         */
        public long created_at;

        /**
         * 订单信息
         */
        public OrderInfoBean order_info;

        /**
         * The order's line items as OrderItemBean entries, kept beside order_info, which holds the
         * order-level data.
         */
        public List<OrderItemBean> items;

    }

    /**
     * Carries only id and status, so the reply gives no name or capacity for either table; those
     * appear only on the order as table_name and table_capacity.
     */
    public static class TableItem {
        public int id;
        public int status;
    }

}
