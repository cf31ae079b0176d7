/*
 * Builds the printers for the statistics reports. A ReportFactory holds a report type, and
 * createReportNote switches on it to construct the matching report class. It passes the same
 * title, date, summary flag and row list to each of the eight classes.
 */
package com.dortevel.menu.print.factory;

import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.dishrank.BusinessDailyAnalysisReport;
import com.dortevel.menu.print.builder.dishrank.BusinessTimeSlotReport;
import com.dortevel.menu.print.builder.dishrank.CashierSummaryReport;
import com.dortevel.menu.print.builder.dishrank.DishReturnReport;
import com.dortevel.menu.print.builder.dishrank.DishSalesAmountRankReport;
import com.dortevel.menu.print.builder.dishrank.DishSalesCategoryReport;
import com.dortevel.menu.print.builder.dishrank.DishSalesQtyRankReport;
import com.dortevel.menu.print.builder.dishrank.DishSalesRankPrinter;
import com.dortevel.menu.print.builder.dishrank.ReportPrinter;
import com.dortevel.menu.print.notetype.NoteType;

import java.util.List;

public class ReportFactory extends PrintNoteFactory {
	
	public ReportFactory(NoteType type) {
		super(type);
	}

	/**
	 * The factory neither checks nor converts the rows; each report class receives the list
	 * exactly as given.
	 */
	public AbstractReceiptPrinter createReportNote(String reportTtitle, String reportdate, 
													Boolean isSummary, List<BaseReportBean> settleRowsData) {
		// Typed as ReportPrinter, so each of the eight report classes is a ReportPrinter, and the
		// value is widened to AbstractReceiptPrinter on return.
		ReportPrinter report = null;
		
		switch (type) {
		case REPORT_BUSINESS_DAILY_ANALYSIS:				// 打印业务日报单
			report = new BusinessDailyAnalysisReport(reportTtitle, reportdate, isSummary, settleRowsData);
			break;
		case REPORT_BUSINESS_TIME_SLOT_ANALYSIS:			// 打印时段报表单
			report = new BusinessTimeSlotReport(reportTtitle, reportdate, isSummary, settleRowsData);
			break;
		case REPORT_DISH_CATEGORY_SALES:					// 类别销售统计
			report = new DishSalesCategoryReport(reportTtitle, reportdate, isSummary, settleRowsData);
			break;
		case REPORT_DISH_SALES_QTY_RANK:					// 打印菜品销售排行单
			// The plain rank type uses DishSalesRankPrinter, while the quantity-detail and amount
			// types below use their own report classes.
			report = new DishSalesRankPrinter(reportTtitle, reportdate, isSummary, settleRowsData);
			break;
		case REPORT_DISH_SALES_QTY_RANK_DETAIL:				// 打印菜品销售排行单(数量)
			report = new DishSalesQtyRankReport(reportTtitle, reportdate, isSummary, settleRowsData);
			break;
		case REPORT_DISH_SALES_AMOUNT_RANK:					// 打印菜品销售排行单(金额)
			report = new DishSalesAmountRankReport(reportTtitle, reportdate, isSummary, settleRowsData);
			break;
		case REPORT_DISH_RETURN:							// 菜品退菜
			report = new DishReturnReport(reportTtitle, reportdate, isSummary, settleRowsData);
			break;
		case REPORT_CASHIER_SUMMARY:						// 班结汇总(收银员模式)
			report = new CashierSummaryReport(reportTtitle, reportdate, isSummary, settleRowsData);
			break;
		
			
		// Any non-report type returns null.
		default:
			break;
		}
		
		return report;
	}
	
}
