/*
 * Holds the reply to a merge: an sn, an id, and the list of tables, each reduced to an id.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class MergeTableResponse extends Response {
	// 厨房单号
	public int sn;
	// 待合单桌台的id
	public Long id;

	public ArrayList<MergeTableInfo> tables;
	/**
	 * An inner class, so fastjson can only build it when it can supply the enclosing response
	 * object.
	 */
	public class MergeTableInfo{
		public Long id;
	}
}
