/*
 * Holds one bill with its dish lines and payments, totals the dish amounts, and lays the bill out
 * as a grid of strings for a report. getStringList writes one row per dish or per payment,
 * whichever list is longer, and repeats the bill summary on each row. It then fills the payment,
 * invoice and dish columns from fixed offsets. The bill type arrives as an int and is mapped onto
 * BusinessType by ordinal.
 */
package com.dortevel.menu.bean.report;

import android.content.res.Resources;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.List;

/**
 * 账单报表（按账单）模型
 * 
 */
public class BusinessBillDetailBean extends BaseReportBean {

	public BusinessBillItem bill; // 账单
	public List<BillDishDetailItem> bill_details; // 账单菜品
	public List<CashPayMethod> payments; // 支付方式的收银详情

	/**
	 * Each total getter sums one float field over bill_details; an empty list gives 0.
	 */
	public float getOrderQty() {
		float orderQty = 0.0F;
		for (BusinessBillDetailBean.BillDishDetailItem item : bill_details) {
			orderQty += item.qty;
		}
		return orderQty;
	}

	public float getOrderAmount() {
		float orderAmount = 0.0F;
		for (BusinessBillDetailBean.BillDishDetailItem item : bill_details) {
			orderAmount += item.order_amount;
		}
		return orderAmount;
	}

	public float getReturnedAmount() {
		float returnedAmount = 0.0F;
		for (BusinessBillDetailBean.BillDishDetailItem item : bill_details) {
			returnedAmount += item.returned_amount;
		}
		return returnedAmount;
	}

	public float getPresentedAmount() {
		float presentedAmount = 0.0F;
		for (BusinessBillDetailBean.BillDishDetailItem item : bill_details) {
			presentedAmount += item.presented_amount;
		}
		return presentedAmount;
	}

	public float getDiscountAmount() {
		float discount = 0.0F;
		for (BusinessBillDetailBean.BillDishDetailItem item : bill_details) {
			discount += item.discount;
		}
		return discount;
	}

	public float getFinalAmount() {
		float finalAmount = 0.0F;
		for (BusinessBillDetailBean.BillDishDetailItem item : bill_details) {
			finalAmount += item.final_price;
		}
		return finalAmount;
	}

	public String[][] getStringList(Resources res, int count, int columnCount) {
		// Example: three dishes and one payment give three rows; the payment columns are filled
		// only on the first row, and the rest stay null.
		int lineCount = Math.max(bill_details.size(), payments.size());
		// The writes below reach column 21, so columnCount must be at least 22.
		String infos[][] = new String[lineCount][columnCount];
		for (int n = 0; n < infos.length; n++) {
			infos[n] = new String[columnCount];
		}

		// 1. 账单汇总信息
		for (int i = 0; i < lineCount; i++) {
			int index = 0;
			// count is a zero-based bill index shown one-based, so 0 prints as 1.
			infos[i][index++] = String.valueOf(count + 1);
			infos[i][index++] = bill.sn;
			infos[i][index++] = convertDay(bill.date);
			infos[i][index++] = convertMarketName(bill.market_name);
			// Every branch advances index by two over the type and table columns 4 and 5, so the
			// following fields always land in columns 6 to 9.
			switch (bill.bill_type) {
			case DINNER:
				infos[i][index++] = ResourceUtils.getString(R.string.label_dinner);
				infos[i][index++] = bill.table_name;
				break;

			case SNACK:
				infos[i][index++] = ResourceUtils.getString(R.string.label_snack);
				infos[i][index++] = bill.card_no;
				break;

			case TAKE_OUT:
				infos[i][index++] = ResourceUtils.getString(R.string.takeout);
				infos[i][index++] = bill.card_no;
				break;

			default:
				// 类型和台位两列留空
				index += 2;
				break;
			}
			infos[i][index++] = String.valueOf(bill.customers);
			infos[i][index++] = convertDate(bill.billed_at);
			infos[i][index++] = ReportUtil.formatTwoDecimals(bill.bill_amount);
			infos[i][index++] = bill.settled_by_user_name;
		}

		// 2. 收银详情
		for (int i = 0; i < payments.size(); i++) {
			// The payment name and voucher go in columns 10 and 11 of the first payments.size()
			// rows.
			int index = 10; // 从第10列开始写入
			infos[i][index++] = payments.get(i).name;
			infos[i][index++] = payments.get(i).voucher;
		}

		// 3. 发票
		for (int i = 0; i < lineCount; i++) {
			int index = 12;
			// The invoice flag is repeated on every row as a localized yes or no.
			infos[i][index++] = bill.is_invoice ? res.getString(R.string.yes)
					: res.getString(R.string.no);
		}

		// 4. 菜品汇总
		for (int i = 0; i < bill_details.size(); i++) {
			// Dish columns run from 13 to 21; rows past bill_details.size() leave them null.
			int index = 13;
			BillDishDetailItem item = bill_details.get(i);
			infos[i][index++] = item.dish_name;
			infos[i][index++] = ReportUtil.formatTwoDecimals(item.unit_price);
			infos[i][index++] = ReportUtil.formatTwoDecimals(item.qty);
			infos[i][index++] = ReportUtil.formatTwoDecimals(item.order_amount);
			infos[i][index++] = ReportUtil.formatTwoDecimals(item.returned_amount);
			infos[i][index++] = ReportUtil.formatTwoDecimals(item.presented_amount);
			infos[i][index++] = ReportUtil.formatTwoDecimals(item.discount);
			infos[i][index++] = ReportUtil.formatTwoDecimals(item.final_price);
			infos[i][index++] = item.created_by_user_name;
		}

		return infos;
	}

	@Override
	public String[] toArray() {
		// No single-row form exists here; the data is carried by the grid from getStringList.
		return new String[0];
	}

	public static class BusinessBillItem {

		public long date; // 营业日
		public String market_name; // 地面
		public String sn; // 账单号
		/**
		 * Stays DINNER when the JSON has no bill_type.
		 */
		private BusinessType bill_type = BusinessType.DINNER;

		@JSONField(name = "bill_type")
		public void setBill_type(int bill_type) {
			// The JSON int is used as an ordinal: 0 maps to the first BusinessType constant, and a
			// value outside the range throws ArrayIndexOutOfBoundsException.
			this.bill_type = BusinessType.values()[bill_type];
		}

		public String table_name; // 台位名
		public String card_no; // 台卡号
		public int customers; // 客人数量
		public long billed_at; // 结账时间
		public String settled_by_user_name; // 结账用户
		public boolean is_invoice; // 有无发票
		public float bill_amount; // 账单金额
	}

	public static class BillDishDetailItem {

		public String dish_name; // 菜品名
		public float unit_price; // 单价
		public float qty; // 数量
		public float order_amount; // 点菜金额
		public float returned_amount; // 退菜金额
		public float presented_amount; // 赠菜金额
		public float discount; // 折扣金额
		public float final_price; // 有效金额
		public String created_by_user_name; // 点菜员
	}
}
