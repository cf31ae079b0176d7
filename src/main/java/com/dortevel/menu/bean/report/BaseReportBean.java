/*
 * Base for report rows: each subclass flattens its fields into a string row through toArray.
 * Shared helpers show the market name "@" as the localized word for all and format timestamps as a
 * date or as a date with minutes.
 */
package com.dortevel.menu.bean.report;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

/**
 * 报表公用部分
 * 
 */
public abstract class BaseReportBean {
	
	/**
	 * 将可能返回为@的地面转换为全部
	 */
	protected String convertMarketName(String marketName) {
		return TextUtils.equals(marketName, "@") ? ResourceUtils.getString(R.string.all)
				: marketName;
	}
	
	/**
	 * 将长整型值转换为时间
	 * 
	 * @param timestamp
	 *            时间戳
	 * @return yyyy-MM-dd HH:mm格式时间
	 */
	protected String convertDate(long timestamp) {
		return DateUtils.formatTime("yyyy-MM-dd HH:mm", timestamp);
	}

	protected String convertDay(long timestamp) {
		return DateUtils.formatTime("yyyy-MM-dd", timestamp);
	}

	public abstract String[] toArray();
}
