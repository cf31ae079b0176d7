package com.dortevel.menu.bean.business.common.shift;

import com.dortevel.menu.bean.basic.staff.StaffBean;

/*
 * Shift.PettyCash          : 饭零记录的Bean
 * @id                      : id
 * @amount                  : 饭零额度
 * @user                    : 操作员
 * @count                   : 结存
 * @handover                : 交班非0 值，未交班0
 * @created_at              : 生成时间
 * */
public class PettyCashBean{
	/**
	 * id
	 */
	public String id;

	/**
	 * 饭零额度
	 */
	public Float amount;
	
	/**
	 * 操作员
	 */
	public StaffBean user;
	
	/**
	 * 结存
	 */
	public String count;
	
	/**
	 * 交班非0 值，未交班0
	 */
	public int handover;
	
	/**
	 * 生成时间
	 */
	public long created_at;
}
