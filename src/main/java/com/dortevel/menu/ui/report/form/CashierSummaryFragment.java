/*
 * Shows a per-cashier business summary parsed from JSON, with a print button bound to the cashier
 * summary print action. onRequest is overridden with an empty body, so this fragment adds nothing
 * to the request. buildStatisticsRow forms the total row from bill counts, receivable, received
 * and erased amounts, plus the received amount for each pay way.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.report.CashPayMethod;
import com.dortevel.menu.bean.report.CashierSummaryBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/** 收银员营业汇总 */
public class CashierSummaryFragment extends ReportBaseFragment<CashierSummaryBean> {

	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.report_form_cashier_summary, container, false);
		setShowScroll(true);

		bindPrintButton(contentView, ActionType.CASHIER_SUMMARY);
		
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
		return ReportType.CASHIER_SUMMARY;
	}

	@Override
	protected void onRequest(ReportRequest body) {
		// 不设置中市
	}

	@Override
	protected List<CashierSummaryBean> parseList(String s) {
		return JsonUtils.parseArray(s, CashierSummaryBean.class);
	}

	@Override
	protected ReportTable buildStatisticsRow(List<CashierSummaryBean> data, int columnCount) {

		// 统计行
		TableCell[] cells = new TableCell[columnCount];
		cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

		int ordersCountSum = 0;
		float payTotal = 0.0f;
		float proceedsTotal = 0.0f;
		float eraseTotal = 0.0f;
		List<PayWayBean> payways = ReportUtil.getPayWays();
		// There is one slot per pay way from ReportUtil.getPayWays, and that list's order decides
		// which column each sum lands in.
		float[] sumValue = new float[payways.size()];
		
		for (CashierSummaryBean item : data) {
			ordersCountSum += item.bill_count;
			payTotal += item.pay;
			proceedsTotal += item.proceeds;
			eraseTotal += item.erased;
			// 逐笔计算总和，所含有的支付方式
			for(int i = 0;i < sumValue.length ; i++){
				// 判断这条记录中是否有与第i个支付方式同id的支付方式
				for(CashPayMethod cashpay: item.payments)
				if(cashpay.id == payways.get(i).id){
					// A payment adds to slot i only when its id equals the i-th pay way's id. A
					// payment of an unlisted way still counts in proceedsTotal but appears in no
					// per-way column.
					sumValue[i] += cashpay.proceeds;
				}
			}
		}

		for (int i = 1; i < columnCount; i++) {
			switch (i) {
			case 3:// “单数” 求和
				cells[i] = new TableCell(Integer.toString(ordersCountSum), getHeaderColor());
				break;
			case 4:// “应收”求和
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(payTotal), getHeaderColor());
				break;
			case 5:// “实收”求和
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(proceedsTotal), getHeaderColor());
				break;
			default:
				// Example: with pay ways cash (id 1) and card (id 2) and a columnCount of 9,
				// columns 6 and 7 show cash and card, and column 8 shows the erased total. A
				// payment {id 2, proceeds 30} adds 30 to sumValue[1], which appears in column 7.
				// Columns 1 and 2 stay blank.
				if (i == columnCount - 1) { // 合计值：抹零
					cells[i] = new TableCell(ReportUtil.formatTwoDecimals(eraseTotal), getHeaderColor());
				} else if (i >= 6) {// 每个支付方式分统计金额
					cells[i] = new TableCell(ReportUtil.formatTwoDecimals(sumValue[i -6]),getHeaderColor());
				} else {// 上面未提及到列不做处理
					cells[i] = new TableCell("");
				}
				break;
			}
		}
		return new ReportTable(cells);
	}
}
