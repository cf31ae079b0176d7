/*
 * Reply to an unlock, giving the table id and a merged table id that may be null.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.model.cloud.Response;

/**
 * 订单解锁响应类
 */
public class UnlockOrderResponse extends Response {

    public long table_id;
    public Long merged_table_id;

}
