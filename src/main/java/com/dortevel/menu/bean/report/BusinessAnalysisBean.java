/*
 * One row of a business analysis report, rendered by toArray as ten columns: the day, the market,
 * three counts as plain integers, then five amounts with two decimals.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

public class BusinessAnalysisBean extends BaseReportBean {

	public long business_day; // 营业日
	public String market_name; // 地面名称
	public int bill_count; // 账单数量
	public int customers; // 上座人数
	public int table_count; // 开台数量
	public float total; // 账单总额
	public float offer; // 优免
	public float discount; // 折扣
	public float pay; // 营业额
	public float customer_avg_pay; // 人均
	
	/**
	 * The same array is refilled and returned on every toArray call, so a caller keeping an
	 * earlier result will see it overwritten.
	 */
	private String[] array = new String[10];

	@Override
	public String[] toArray() {
		array[0] = convertDay(business_day);
		array[1] = convertMarketName(market_name);
		array[2] = String.valueOf(bill_count);
		array[3] = String.valueOf(customers);
		array[4] = String.valueOf(table_count);
		array[5] = ReportUtil.formatTwoDecimals(total);
		array[6] = ReportUtil.formatTwoDecimals(offer);
		array[7] = ReportUtil.formatTwoDecimals(discount);
		array[8] = ReportUtil.formatTwoDecimals(pay);
		array[9] = ReportUtil.formatTwoDecimals(customer_avg_pay);
		return array;
	}

}
