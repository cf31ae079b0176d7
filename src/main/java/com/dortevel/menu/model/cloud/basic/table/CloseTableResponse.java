/*
 * Holds the reply to closing a table: updated_at, the status string, the staff member and the
 * table_id.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.model.cloud.Response;

public class CloseTableResponse extends Response {

	/** 服务器给当前的时间戳 **/
	public long updated_at;
	/** 桌子状态 **/
	public String status;
	/** 员工 **/
	public StaffBean user;
	/** 桌号 **/
	public String table_id;

}
