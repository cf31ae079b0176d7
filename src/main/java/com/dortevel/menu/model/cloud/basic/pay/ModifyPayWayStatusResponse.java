/*
 * Result of switching a payment method on or off; parse reads it from a JSON text with fastjson
 * and declares no fields of its own.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 修改支付方式的状态(是否启用)响应
 *
 */
public class ModifyPayWayStatusResponse extends Response {
    /**
     * 将一段Json字符串解析为本实体类
     *
     * @param raw Json字符串
     * @return 本实体类
     */
    public static ModifyPayWayStatusResponse parse(String raw) {
        return JSON.parseObject(raw, ModifyPayWayStatusResponse.class);
    }
}
