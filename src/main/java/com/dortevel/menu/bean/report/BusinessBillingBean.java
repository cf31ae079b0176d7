/*
 * One row of the cashier statistics report for a table type. toArray gives twelve fixed columns,
 * one column per configured pay way, then four dish sales columns.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.List;

/**
 * 营业收银统计模型
 *
 */
public class BusinessBillingBean extends BaseReportBean {

	public int table_type; // 台位类型
	public String table_type_name; // 台位类型名称
	public float table_use_rate; // 翻台率
	public int table_num; // 开台数
	public int people_num; // 人数
	public float cash; // 菜品总额
	public float discount_cash; // 打折金额
	public float offer; // 优免额
	public float total; // 账单总额
	public float fee; // 收费合计
	public float person_cash; // 人均消费
	public float cash_in; // 营业额
	public int cancel_bill_num; // 异常单
	public float dish_sales; // 菜品销量
	public float dish_return; // 菜品退回
	public float dish_giving; // 赠送
	public float actual_sales; // 实际销售

	public List<CashPayMethod> payments; // 收银方式

	@Override
	public String[] toArray() {
		// The configured pay ways fix how many payment columns the row has and their order, so
		// every row has the same layout.
		List<PayWayBean> payWays = ReportUtil.getPayWays();
		String[] array = new String[16 + payWays.size()];
		array[0] = table_type_name;
		array[1] = String.valueOf(table_num);
		// The rate is shown with two decimals and a percent sign appended.
		array[2] = ReportUtil.formatTwoDecimals(table_use_rate) + "%";
		array[3] = String.valueOf(cancel_bill_num);
		array[4] = String.valueOf(people_num);
		array[5] = ReportUtil.formatTwoDecimals(cash);
		array[6] = ReportUtil.formatTwoDecimals(discount_cash);
		array[7] = ReportUtil.formatTwoDecimals(fee);
		array[8] = ReportUtil.formatTwoDecimals(offer);
		array[9] = ReportUtil.formatTwoDecimals(total);
		array[10] = ReportUtil.formatTwoDecimals(person_cash);
		array[11] = ReportUtil.formatTwoDecimals(cash_in);

		// Pay way i goes to column 12 + i, so with three pay ways they fill columns 12 to 14.
		int index = 11;
		// 每种收银方式占固定的一列
		for (int i = 0; i < payWays.size(); i++) {
			for (CashPayMethod p : payments) {
				// A pay way with no matching payment keeps a null cell; if several payments share
				// an id, the last one wins.
				if (p.id == payWays.get(i).id) {
					array[index + 1 + i] = ReportUtil.formatTwoDecimals(p.proceeds);
				}
			}
		}
		index += payWays.size();
		// After index += size, the pre-increment puts dish sales at 12 + size; with three pay ways
		// the last four columns are 15 to 18, which fits the array length of 16 + 3.
		array[++index] = ReportUtil.formatTwoDecimals(dish_sales);
		array[++index] = ReportUtil.formatTwoDecimals(dish_return);
		array[++index] = ReportUtil.formatTwoDecimals(dish_giving);
		array[++index] = ReportUtil.formatTwoDecimals(actual_sales);
		return array;
	}
}
