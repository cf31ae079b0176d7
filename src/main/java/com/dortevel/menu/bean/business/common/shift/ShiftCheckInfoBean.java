package com.dortevel.menu.bean.business.common.shift;

import com.dortevel.menu.bean.basic.payment.PaymentSumBean;

import java.util.List;

/**
 * Shift_check                  : 班次查询的Bean
 * begin_time                  : 开班时间
 * end_time                    : 交班时间
 * user_id                     : 交班员id
 * income                      : 营业收入
 * subtotal                    : 应收合计
 * proceeds                    : 实际所得
 * offer                       : 减免
 * fee                         : 费用
 * pay                         : 实收
 * petty_cash                   : 饭零
 * revertible_cash              : 可回款现金
 * recharge                    : 充值
 * delivery_amount             : 外卖总和
 * customer_count                : 客位数
 * table_count                : 使用台位数:堂吃
 * invoice_amount                : 发票数量
 */
public class ShiftCheckInfoBean {
    /**
     * Money fields are float and so carry float rounding; invoice_amount holds a count, not money.
     */
    public long begin_time;
    public long end_time;
    /**
     * One sum per payment method; this and total, bill_amount, delivery_count and bill_count are
     * not in the list above.
     */
    public List<PaymentSumBean> payment_methods;
    public int user_id;
    public float subtotal;
    public float proceeds;
    public float offer;
    public float fee;
    public float delivery_amount;
    public float income;
    public float total;
    public float pay;
    public float petty_cash;
    public float bill_amount;
    public float recharge;
    public float revertible_cash;
    public int delivery_count;
    public int bill_count;
    public int table_count;
    public int customer_count;
    public int invoice_amount;
}
