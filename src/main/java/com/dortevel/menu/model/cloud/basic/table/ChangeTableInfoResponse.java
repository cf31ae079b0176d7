/*
 * Holds the reply to a table-info change, which carries only updated_at.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.model.cloud.Response;

public class ChangeTableInfoResponse extends Response {
	/** 服务器给当前的时间戳 **/
	public long updated_at;
}
