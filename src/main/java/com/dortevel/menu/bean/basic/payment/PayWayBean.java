/*
 * Describes one payment method (id, name, enabled and configured flags, type and sort rank) and
 * converts it between a database cursor row and ContentValues. JSON takes the id from
 * "payment_method_id". The flags are 0/1 ints that isConfig and isSystemDefault compare with the
 * constants. compareTo sorts methods by ascending rank and puts rank 0 last.
 */
package com.dortevel.menu.bean.basic.payment;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;

/**
 *      支付方式
 * 
 */
public class PayWayBean extends BasicDataBean implements SpinnerItem, Serializable, Cloneable, Comparable<PayWayBean> {

	/** 系统支付方式数总量 */
	public static final int COUNT_SYSTEM = 7;

	/** 是否配置 未配置 */
	public static final int NO_CONFIG = 0;
	/** 是否配置 已配置 */
	public static final int CONFIG = 1;

	/** 是否开启 禁用 */
	public static final int DISABLE = 0;
	/** 是否开启 启用 */
	public static final int ENABLE = 1;

	/** 支付方式id ——现金 */
	public static final int ID_CASH = 1;
	/** 支付方式id ——银行卡 */
	public static final int ID_BANK = 2;
	/** 支付方式id ——微信支付 */
	public static final int ID_WECHAT = 3;
	/** 支付方式id ——免单 */
	public static final int ID_FREE = 4;
	/** 支付方式id ——会员卡 */
	public static final int ID_MEMBER = 5;
	/** 支付方式id ——记账方式 */
	public static final int ID_CREDIT = 6;
	/** 支付方式id ——优惠劵*/
	public static final int ID_COUPON = 7;
	/** 支付方式id ——支付宝*/
	public static final int ID_ALIPAY = 8;

	/** 系统默认的支付方式 */
	public static final int TYPE_SYSTEM = 0;
	/** 代金券方式 */
	public static final int TYPE_VOUCHERS = 1;
	/** 其他支付方式 */
	public static final int TYPE_OTHERS = 2;

	/** 支付方式id*/
	@JSONField(name = "payment_method_id")
	public int id;
	/** 支付方式名字*/
	public String name;

	/** 是否开启 0:禁用，1:启用*/
	public int enable;
	/** 是否配置 1配置, 0未配置*/
	public int is_config;

	/** 支付方式类型(默认支付方式，优惠券方式，其他支付方式)*/
	public int type = -1;
	/** 排序*/
	public int rank;

	{
		// Instance initializer that runs for every constructor, including the one
		// toPayWayBeanByCursor uses. A new bean therefore starts enabled until the cursor or JSON
		// sets the value.
		enable = ENABLE;
	}

	/*
	 * 返回 PayWayBean
	 */
	public static PayWayBean toPayWayBeanByCursor(Cursor cursor) {
		PayWayBean payWay = new PayWayBean();
		payWay.id = cursor.getInt(cursor.getColumnIndex("id"));
		payWay.name = cursor.getString(cursor.getColumnIndex("name"));
		payWay.enable = cursor.getInt(cursor.getColumnIndex("enable"));
		// The is_config field lives in the column named "config", matching toContentValues.
		payWay.is_config = cursor.getInt(cursor.getColumnIndex("config"));
		payWay.type = cursor.getInt(cursor.getColumnIndex("type"));
		payWay.rank = cursor.getInt(cursor.getColumnIndex("rank"));
		return payWay;
	}

	/** 支付方式是否配置（true:已配置 ，false；未配置）*/
	public boolean isConfig() {
		// Any value other than CONFIG (1) counts as unconfigured.
		return is_config == CONFIG;
	}

	/*
	 * 获取支付方式contentValues
	 */
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("name", name);
		contentValues.put("enable", enable);
		contentValues.put("config", is_config);
		contentValues.put("type", type);
		contentValues.put("rank", rank);
		return contentValues;
	}

	@Override
	public PayWayBean clone() {
		try {
			// The class implements Cloneable, so this catch is not expected to run. The copy is
			// field by field.
			return (PayWayBean) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public String toSpinnerName() {
		return name;
	}

	/** 是否是系统默认支付方式（是:true，否：false) */
	public boolean isSystemDefault() {
		// type defaults to -1, so a bean whose type was never set is not a system default.
		return type == TYPE_SYSTEM;
	}

	/** 按rank升序，rank为0的排在最后 */
	@Override
	public int compareTo(@NonNull PayWayBean another) {
		// Equal ranks, including two zeros, compare as equal.
		if(rank == another.rank) {
			return 0;
		}
		// Traces: ranks 3 vs 5 give -1, and 5 vs 3 give 1. Rank 0 vs 2 gives 1, so the zero sorts
		// last. Rank 2 vs 0 gives -1.
		return another.rank == 0 ? -1 : (rank > another.rank || rank == 0 ? 1 : -1);
	}
}
