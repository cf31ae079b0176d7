/*
 * Shows a time-slot report whose rows are parsed from JSON, with its print button bound to the
 * time-slot print action. buildStatisticsRow builds the total row: it sums turnover and order
 * count over the given records and derives the average price per order from those two sums.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BusinessTimeSlotAnalysisBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/** 时段统计报表 */
public class BusinessTimeSlotAnalysisFragment extends ReportBaseFragment<BusinessTimeSlotAnalysisBean> {

	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.report_form_business_time_slot_analysis, container, false);

		bindPrintButton(contentView, ActionType.BUSINESS_TIME_SLOT_ANALYSIS);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(contentView);
		setContentShown(false);
		loadData(false);
	}

	@Override
	protected ReportType getReportType() {
		return ReportType.BUSINESS_TIME_SLOT_ANALYSIS;
	}

	@Override
	protected List<BusinessTimeSlotAnalysisBean> parseList(String s) {
		return JsonUtils.parseArray(s, BusinessTimeSlotAnalysisBean.class);
	}

	@Override
	protected ReportTable buildStatisticsRow(List<BusinessTimeSlotAnalysisBean> data, int columnCount) {
		// 统计行
		TableCell[] cells = new TableCell[columnCount];
		// Column 1 and every column after 4 stay blank in the total row.
		cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

		float turnoverSum = 0.0f;
		int orderCountSum = 0;
		for (BusinessTimeSlotAnalysisBean item : data) {
			turnoverSum += item.turnover;
			orderCountSum += item.order_count;
		}
		// 计算“均单价”
		float sellPrice = orderCountSum == 0 ? 0f : turnoverSum / orderCountSum;

		for (int i = 1; i < columnCount; i++) {
			switch (i) {
			case 2:// “营业额” 求和
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(turnoverSum), getHeaderColor());
				break;
			case 3:// “点单数” 求和
				cells[i] = new TableCell(Integer.toString(orderCountSum), getHeaderColor());
				break;
			case 4:// “均单价”
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(sellPrice), getHeaderColor());
				break;
			default:// 上面未提及到列不做处理
				cells[i] = new TableCell("");
				break;

			}
		}
		return new ReportTable(cells);
	}
}
