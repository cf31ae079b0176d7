/*
 * One row of the per-bill business detail report. toArray lays out sixteen fixed columns, then one
 * column per configured pay way from column 16, with the erased amount last. The bill type arrives
 * from JSON as an int ordinal and decides both the type label and whether the table name or the
 * card number fills column 4.
 */
package com.dortevel.menu.bean.report;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.List;

/**
 * 营业明细报表（按账单）模型
 * 
 */
public class BusinessDetailBean extends BaseReportBean {

	public long date; // 营业时间
	public String market_name; // 地面
	public String sn; // 账单号
	/**
	 * Stays DINNER unless the JSON supplies bill_type.
	 */
	private BusinessType bill_type = BusinessType.DINNER; // 账单类型

	@JSONField(name = "bill_type")
	public void setBill_type(int bill_type) {
		// Ordinal mapping: a value outside the range of BusinessType throws
		// ArrayIndexOutOfBoundsException.
		this.bill_type = BusinessType.values()[bill_type];
	}

	public String table_name; // 台位
	public String card_no; // 台卡号
	public long billed_at; // 结账时间
	public String user_name; // 用户
	public int customers; // 人数
	public float total; // 账单总额
	public float fee; // 收费合计
	public float delivery_fee; // 送餐费
	public float baling_charges; // 打包费
	public float discount; // 打折合计
	public float pay;
	public float proceeds; // 营业额
	public float invoice_amount; // 发票金额
	public float erased; // 抹零额
	public List<CashPayMethod> payments; // 各收银方式金额

	@Override
	public String[] toArray() {
		List<PayWayBean> payWays = ReportUtil.getPayWays();
		String[] array = new String[17 + payWays.size()];
		array[0] = convertDay(date);
		array[1] = convertMarketName(market_name);
		array[2] = sn;
		
		switch (bill_type) {
		case DINNER:
			array[3] = ResourceUtils.getString(R.string.label_dinner);
			array[4] = table_name;
			break;

		case SNACK:
			array[3] = ResourceUtils.getString(R.string.label_snack);
			array[4] = card_no;
			break;

		case TAKE_OUT:
			array[3] = ResourceUtils.getString(R.string.takeout);
			array[4] = card_no;
			break;

		// Any other type leaves columns 3 and 4 null.
		default:
			break;
		}
		
		array[5] = convertDate(billed_at);
		array[6] = user_name;
		array[7] = String.valueOf(customers);
		array[8] = ReportUtil.formatTwoDecimals(total);
		array[9] = ReportUtil.formatTwoDecimals(fee);
		array[10] = ReportUtil.formatTwoDecimals(delivery_fee);
		array[11] = ReportUtil.formatTwoDecimals(baling_charges);
		array[12] = ReportUtil.formatTwoDecimals(discount);
		array[13] = ReportUtil.formatTwoDecimals(pay);
		array[14] = ReportUtil.formatTwoDecimals(proceeds);
		array[15] = ReportUtil.formatTwoDecimals(invoice_amount);

		// 每种收银方式占固定的一列
		for (int i = 0; i < payWays.size(); i++) {
			for (CashPayMethod p : payments) {
				if (p.id == payWays.get(i).id) {
					// Pay way i goes to column 16 + i; pay ways with no matching payment stay
					// null.
					array[16 + i] = ReportUtil.formatTwoDecimals(p.proceeds);
				}
			}
		}
		// The last column is 16 + size, for example 18 with two pay ways, so erased never overlaps
		// a payment column.
		array[array.length - 1] = ReportUtil.formatTwoDecimals(erased);
		return array;
	}

}
