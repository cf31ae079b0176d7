/*
 * Holds the server's reply after a dish is presented, including the new remaining amount and the
 * updated order info.
 */
package com.dortevel.menu.bean.business.dinner.order;

/**
 * 成功赠送菜品后返回实体
 * 
 */
public class PresentDishSuccess {
    public long id; // 系统id
    public float presented_qty; // 赠送份数
    public String reason_of_presented; // 赠送理由
    public Float remain_amount; // 剩余金额
    public OrderInfoBean order_info;
}
