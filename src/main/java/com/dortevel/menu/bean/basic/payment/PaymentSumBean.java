package com.dortevel.menu.bean.basic.payment;

/**
 *      支付数据bean
 * 
 */
public class PaymentSumBean {
	
	/** 支付方式id */
	public int id;
	/** 支付方式名字 */
	public String name;
	/** 金额 */
	public float amount;
	/** 数量 */
	public int count;
	
}
