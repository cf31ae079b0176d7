/*
 * Holds one region row as public fields, filled by a static factory that reads a Cursor by column
 * position rather than by column name.
 */
package com.dortevel.menu.bean.setting;

import android.database.Cursor;

/**
 * 地址信息
 */
public class AddressBean {
	public int _id;				//地区ID
	public int parent_id;		//上级地区ID
	public String region_name_cn;	//地区中文名称
	public String region_name_hk;	//地区繁体名称
	public String region_name_en;	//地区英文名称
	public String region_name_ar;	//地区阿拉伯语名称
	public int region_type;			//地区级别

	/**
	 * 根据Cursor转化Address
	 *
	 * @param cursor 数据库中查询的结果
	 * @return Address
	 */
	public static AddressBean toAddressByCursor(Cursor cursor) {
		AddressBean address = new AddressBean();
		address._id = cursor.getInt(0);
		address.parent_id = cursor.getInt(1);
		address.region_name_cn = cursor.getString(2);
		address.region_name_hk = cursor.getString(3);
		address.region_name_en = cursor.getString(4);
		address.region_type = cursor.getInt(5);
		// The Arabic name is read from column 9, so the query must return at least ten columns;
		// columns 6 to 8 are skipped.
		address.region_name_ar = cursor.getString(9);
		return address;
	}
}
