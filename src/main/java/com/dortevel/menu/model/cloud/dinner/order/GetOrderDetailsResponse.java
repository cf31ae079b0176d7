/*
 * Holds one table's order details and moves them onto other objects. parse reads the JSON with
 * fastjson and copies the page remark into the order info. updateTable writes the table-level
 * fields into a TableBean for the same table.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

/**
 * 获取某台上订单信息响应类
 */
public class GetOrderDetailsResponse extends Response {

    // 对应的订单号
    public long id;
    // 订单类型
    public int type;
    // 台位号
    public long table_id;
    // 当前就餐人数
    public int customer_count;
    // 包厢容量
    public int table_capacity;
    // 账页备注
    public String remark;
    // 包厢备注
    public String table_remark;
    // 账单信息
    public OrderInfoBean order_info;
    public long created_at;
    public long updated_at;
    // 商品
    public List<OrderItemBean> items;

    /**
     * 更新台位信息
     * */
    public void updateTable(TableBean table) {
        // Refuses to apply details to the wrong table; for example, table.id 5 with table_id 7
        // throws with "curTable:5,newTable:7".
        if (table_id != table.id) {
            throw new RuntimeException("this table is wrong,curTable:" + table.id
                    + ",newTable:" + table_id);
        }

        table.remark = table_remark;
        table.customer_count = customer_count;
        table.capacity = table_capacity;
        // The table now shares this same OrderInfoBean object rather than a copy.
        table.order_info = order_info;
    }
    
    public static GetOrderDetailsResponse parse(String jsonStr) {

        GetOrderDetailsResponse res = JSON.parseObject(jsonStr, GetOrderDetailsResponse.class);
        
        // Without order info there is nowhere to put the remark, so it stays only on the response.
        if (res.order_info != null) {
            res.order_info.remark = res.remark;
        }

        return res;
    }
}
