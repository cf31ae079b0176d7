/*
 * Wraps one shared SQLite helper around a region database with address and phonenum tables, and
 * answers lookups for child regions, country dialing codes, one region by id and one region's
 * dialing code. Each query opens the readable database, maps rows into AddressBean or
 * CountryCodeBean, and closes the cursor and the database before returning. Upgrade and downgrade
 * walk one version step at a time.
 */
package com.dortevel.menu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortevel.menu.bean.setting.AddressBean;
import com.dortevel.menu.bean.setting.CountryCodeBean;

import java.util.ArrayList;
import java.util.List;

public class AddressDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "zime.db";
	private static final int DATABASE_VERSION = 1;
	private static AddressDBHelper mInstance;

	private AddressDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	private AddressDBHelper(Context context) {
		this(context, DATABASE_NAME, DATABASE_VERSION);
	}

	/**
	 * 单例方法，获取地址数据库帮助类的唯一实例
	 *
	 * @param context 上下文
	 * @return 返回地址数据库帮助类的唯一实例
	 */
	public static AddressDBHelper getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept so that the long-lived instance does not hold on to
			// an activity.
			mInstance = new AddressDBHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) {
			updateDatabase(db, oldVersion, newVersion);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion > newVersion) {
			downDatabase(db, oldVersion, newVersion);
		}
	}

	private void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps one version at a time: going from 1 to 3 runs the per-step hook for 1 and then for
		// 2.
		for (int oldV = oldVersion; oldV < newVersion; oldV++) {
			updateDatebase(db, oldV);
		}
	}

	private void updateDatebase(SQLiteDatabase db, int oldV) {

	}

	private void downDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This also walks upward, from the target version to just below the current one: going
		// from 3 down to 1 runs steps 1 and 2.
		for (int oldV = newVersion; oldV < oldVersion; oldV++) {
			downDatebase(db, oldV);
		}
	}

	private void downDatebase(SQLiteDatabase db, int oldV) {

	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * 获取parent_id 对应的地址列表
	 *
	 * @param parent_id 上级地区ID
	 * @return 地址列表
	 */
	public List<AddressBean> getAddressList(int parent_id) {
		List<AddressBean> addressList = new ArrayList<AddressBean>();

		SQLiteDatabase db = getReadableDatabase();
		String sql;
		// A positive id lists that region's children; zero or a negative id lists only the named
		// top-level countries.
		if (parent_id > 0) {
			sql = "select * from address where parent_id = " + parent_id;
		} else {
			sql = "select * from address where parent_id = 0 and region_name_cn in('中国', '美国', '阿拉伯联合酋长国', '伊朗', '伊拉克', '卡塔尔', '沙特阿拉伯', '埃及', '科威特')";
		}
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Rows come from select *, so the fixed column positions in AddressBean must match the
			// table's column order.
			addressList.add(AddressBean.toAddressByCursor(cursor));
		}
		cursor.close();
		// The database is closed after each query; the next call to getReadableDatabase opens it
		// again.
		db.close();
		return addressList;
	}

	/**
	 * 获取国家区号
	 */
	public List<CountryCodeBean> getCountryCodeList() {
		List<CountryCodeBean> codeList = new ArrayList<CountryCodeBean>();

		SQLiteDatabase db = getReadableDatabase();
		String sql = "select address.parent_id, address.region_name_cn, " +
				"address.region_name_hk, address.region_name_en, " +
				"address.region_name_ar, phonenum.phone_code " +
				"from address ,phonenum " +
				"where address.parent_id = 0 " +
				"and address.region_name_cn in('中国', '美国', '阿拉伯联合酋长国', " +
				"'伊朗', '伊拉克', '卡塔尔', '沙特阿拉伯', '埃及', '科威特') " +
				"and address._id = phonenum.region_id";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			CountryCodeBean country = new CountryCodeBean();
			// The indexes follow the select list: 1 is the Chinese name and 5 is the phone code.
			country.region_name = cursor.getString(1);
			country.phone_code = cursor.getInt(5);
			codeList.add(country);
		}
		cursor.close();
		db.close();
		//新增三个地区
		CountryCodeBean hongKong = new CountryCodeBean();
		hongKong.region_name = "香港";
		hongKong.phone_code = 852;
		// Hong Kong, Macao and Taiwan go at positions 1 to 3, right after the first queried
		// country; if the query returned no rows, add(1, …) throws IndexOutOfBoundsException.
		codeList.add(1, hongKong);

		CountryCodeBean macao = new CountryCodeBean();
		macao.region_name = "澳门";
		macao.phone_code = 853;
		codeList.add(2, macao);

		CountryCodeBean tw = new CountryCodeBean();
		tw.region_name = "台湾";
		tw.phone_code = 886;
		codeList.add(3, tw);
		return codeList;
	}

	/**
	 * 获取指定地址信息
	 *
	 * @param address_id 地区ID
	 * @return AddressInfo
	 */
	public AddressBean getAddressInfo(int address_id) {
		AddressBean address = null;
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from address where _id = " + address_id;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			address = AddressBean.toAddressByCursor(cursor);
		}
		cursor.close();
		db.close();
		return address;
	}

	/**
	 * Returns the fixed codes for Hong Kong, Macao and Taiwan by name, otherwise the phonenum code
	 * for regionId, or null when no row matches; a null regionName makes the switch throw
	 * NullPointerException.
	 */
	public Integer getPhoneCode(int regionId, String regionName) {
		Integer phoneCode = null;
		//新增三个地区
		switch (regionName) {
			case "香港":
				phoneCode = 852;
				break;
			case "澳门":
				phoneCode = 853;
				break;
			case "台湾":
				phoneCode = 886;
				break;
			default: {
				SQLiteDatabase db = getReadableDatabase();
				String sql = "select phone_code from phonenum where region_id = " + regionId;
				Cursor cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					phoneCode = cursor.getInt(0);
				}
				cursor.close();
				db.close();
				break;
			}

		}
		return phoneCode;
	}
}
