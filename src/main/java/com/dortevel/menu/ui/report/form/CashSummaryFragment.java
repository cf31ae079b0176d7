/*
 * Shows a cash business summary parsed from JSON into CashSummaryBean rows, filtered by a market
 * choice. setShowMarket(true) turns the market option on, and onRequest copies the selected market
 * into each report request. buildStatisticsRow adds a total row holding the summed real_cash.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.CashSummaryBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/** 现金营业汇总 */
public class CashSummaryFragment extends ReportBaseFragment<CashSummaryBean> {

	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.report_form_cash_summary, container, false);
		setShowMarket(true);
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
		return ReportType.CASH_BUSINESS_SUMMARY;
	}

	@Override
	protected void onRequest(ReportRequest body) {
		// Puts the currently selected market name into the request body before it is sent.
		body.setMarketName(getSelectedMarket());
	}

	@Override
	protected List<CashSummaryBean> parseList(String s) {
		return JsonUtils.parseArray(s, CashSummaryBean.class);
	}

	@Override
	protected ReportTable buildStatisticsRow(List<CashSummaryBean> data, int columnCount) {

		// 统计行
		TableCell[] cells = new TableCell[columnCount];
		cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

		float sellSum = 0.0f;
		for (CashSummaryBean item : data) {
			// Only real_cash is summed. Column 3 shows it, and every column other than the label
			// is blank.
			sellSum += item.real_cash;
		}

		for (int i = 1; i < columnCount; i++) {
			switch (i) {
			case 3:// “现金总销售额” 求和
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(sellSum), getHeaderColor());
				break;
			default:// 上面未提及到列不做处理
				cells[i] = new TableCell("");
				break;
			}
		}
		return new ReportTable(cells);
	}

}
