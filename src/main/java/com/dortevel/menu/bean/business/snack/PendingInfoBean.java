package com.dortevel.menu.bean.business.snack;

/**
 * 挂单信息
 */
public class PendingInfoBean {

	/** id 账单id */
	public long id;

	/** 开台时间 */
	public long create_at;

	/** 用户id */
	public int user_id;

	/** 用户名 */
	public String user_name;

	/** 挂单-订单信息 */
	public SnackOrderDetailBean order_detail;
}
