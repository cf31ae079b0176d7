/*
 * One row of the per-business-day income report. toArray lays out seventeen columns in field
 * order, with the day and market first, the two counts as plain integers and every amount
 * formatted to two decimals.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

/**
 * 营业日明细报表（按营业日）模型
 * 
 */
public class BusinessAverageIncomeBean extends BaseReportBean {

	public long date; // 营业时间
	public String market_name; // 地面
	public float proceeds; // 营业额
	public int bill_count; // 账单数
	public float bill_avg_consumption; // 账单平均消费
	public int customers; // 人数
	public float customer_avg_consumption; // 客人平均消费
	public float fee; // 收费合计
	public float customer_avg_fee; // 人均收费
	public float delivery_fee; // 送餐费
	public float baling_charges; // 打包费
	public float discount; // 打折合计
	public float customer_avg_discount; // 人均打折
	public float offer; // 优免合计
	public float customer_avg_offer; // 人均优免
	public float pay; // 账单总额
	public float customer_avg_pay; // 客均账单总额

	@Override
	public String[] toArray() {
		// A new array is built on each call, so returned rows are independent of later calls.
		String[] array = new String[17];
		// Only the day part of the timestamp is shown, in yyyy-MM-dd form.
		array[0] = convertDay(date);
		array[1] = convertMarketName(market_name);
		array[2] = ReportUtil.formatTwoDecimals(proceeds);
		// Counts use String.valueOf while money columns go through ReportUtil, so bill_count 12
		// shows as 12 and proceeds show as two-decimal text.
		array[3] = String.valueOf(bill_count);
		array[4] = ReportUtil.formatTwoDecimals(bill_avg_consumption);
		array[5] = String.valueOf(customers);
		array[6] = ReportUtil.formatTwoDecimals(customer_avg_consumption);
		array[7] = ReportUtil.formatTwoDecimals(fee);
		array[8] = ReportUtil.formatTwoDecimals(customer_avg_fee);
		array[9] = ReportUtil.formatTwoDecimals(delivery_fee);
		array[10] = ReportUtil.formatTwoDecimals(baling_charges);
		array[11] = ReportUtil.formatTwoDecimals(discount);
		array[12] = ReportUtil.formatTwoDecimals(customer_avg_discount);
		array[13] = ReportUtil.formatTwoDecimals(offer);
		array[14] = ReportUtil.formatTwoDecimals(customer_avg_offer);
		array[15] = ReportUtil.formatTwoDecimals(pay);
		array[16] = ReportUtil.formatTwoDecimals(customer_avg_pay);
		return array;
	}

}
