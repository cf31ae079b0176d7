/*
 * Reply to a set-meal change, carrying only a timestamp.
 */
package com.dortevel.menu.model.cloud.dinner;

/**
 * 订单改单-修改套餐的响应实体
 */
public class ChangeDishsetResponse {

    public long timestamp;

}
