/*
 * Shows cashier detail rows, fetched page by page and parsed from JSON. appendData merges the
 * cashier and date cells of consecutive records. When the cashier changes, it inserts a subtotal
 * for the finished group. A page shorter than 14 closes the last group and adds the grand total.
 * Subtotals reuse buildStatisticsRow on a slice of data, so data must hold every loaded record in
 * order, at its absolute position.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.report.CashPayMethod;
import com.dortevel.menu.bean.report.CashierDetailBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableRow;

import java.util.ArrayList;
import java.util.List;

/** 收银员营业汇总明细 */
public class CashierDetailFragment extends ReportBaseFragment<CashierDetailBean> {

	private View contentView;

	/**
	 * A lastUserId of -1 means no group has started yet. subtotalStart is the data index of the
	 * current cashier's first record. It survives across pages, so a group split over two pages
	 * still gets one subtotal.
	 */
	private int lastUserId = -1;
	private long lastDate = -1;
	private int subtotalStart = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.report_form_cashier_detail, container, false);
		setShowScroll(true);

		bindEmailButton(contentView);
		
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
		return ReportType.CASHIER_DETAIL;
	}

	@Override
	protected List<CashierDetailBean> parseList(String s) {
		return JsonUtils.parseArray(s, CashierDetailBean.class);
	}

	@Override
	protected void appendData(List<CashierDetailBean> list) {

		if (offset == 0) {
			// 重置
			lastUserId = -1;
			lastDate = -1;
			subtotalStart = 0;
			// 清空旧数据
			data.clear();
			adapter.clear();
		}

		// An empty later page skips the loop, but since it is shorter than 14 it still closes the
		// open group and appends the total.
		if (offset == 0 && list.size() == 0) {

			showEmpty();

			listView.finishLoading();

		} else {
			for (int i = 0; i < list.size(); i++) {

				CashierDetailBean item = list.get(i);
				// The record is added inside the loop rather than after it because addSubtotalRow
				// reads data by absolute index and may need earlier records of this same page.
				data.add(item);
				String[] arr = item.toArray();
				TableCell[] cells = new TableCell[columnCount];
				// The row number is the record's absolute position. For example, the third record
				// of the second page is 14 + 2 + 1 = 17.
				cells[0] = new TableCell(String.valueOf((offset + i) + 1));
				for (int j = 1; j < cells.length; j++) {
					cells[j] = new TableCell(arr[j - 1]);
				}
				if (lastUserId == item.user_id && lastDate == item.date) {
					// 相同用户ID&相同日期：需要合并第2列和第3列信息
					adapter.addCell(new TableRow(cells, new int[]{1, 2}));

				} else if (lastUserId == item.user_id && lastDate != item.date) {
					// 相同用户ID，不相同日期：需要合并第2列
					adapter.addCell(new TableRow(cells, new int[]{1}));

				} else {
					// Example at offset 0 with user ids 5, 5, 7: record 0 opens a table and sets
					// subtotalStart to 0, and record 1 merges. Record 2 belongs to a new cashier,
					// so addSubtotalRow(0, 1) runs and subtotalStart becomes 2. The -1 check skips
					// a subtotal before the first group.
					if (lastUserId != -1) {
						addSubtotalRow(subtotalStart, offset + i - 1);
					}
					subtotalStart = offset + i;
					adapter.addTable(new ReportTable(cells, new int[0]));
				}

				lastUserId = item.user_id;
				lastDate = item.date;
			}

			listView.finishLoading();

			if (list.size() == 14) {
				listView.setTotalComplete(false);
			} else {
				// 当前小计行
				addSubtotalRow(subtotalStart, offset + list.size() - 1);

				// 统计行
				adapter.addTable(buildStatisticsRow(data, columnCount));
				listView.setTotalComplete(true);
			}

			offset += list.size();

			adapter.notifyDataSetChanged();
			showResultView();
		}

	}

	/**
	 * start and end are inclusive absolute indexes into data.
	 */
	private void addSubtotalRow(int start, int end) {
		List<CashierDetailBean> tmp = new ArrayList<CashierDetailBean>();
		for (int k = start; k <= end; k++) {
			tmp.add(data.get(k));
		}

		// 小计行与统计行的统计列一样，因此可以重用
		ReportTable subtotal = buildStatisticsRow(tmp, columnCount);
		// 文字改成小计
		TableCell cell = subtotal.getCell(0, 0);
		// Only the label text of the reused cell changes; its colour and all the sums stay.
		cell.text = getString(R.string.subtotal);
		adapter.addTable(subtotal);
	}

	@Override
	protected ReportTable buildStatisticsRow(List<CashierDetailBean> data, int columnCount) {

		// 统计行
		TableCell[] cells = new TableCell[this.columnCount];
		cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

		float payTotal = 0.0f;
		float proceedsTotal = 0.0f;
		float eraseTotal = 0.0f;
		List<PayWayBean> payways = ReportUtil.getPayWays();
		float[] sumValue = new float[payways.size()];

		for (CashierDetailBean item : data) {
			payTotal += item.pay;
			proceedsTotal += item.proceeds;
			eraseTotal += item.erased;
			// 逐笔计算总和，所含有的支付方式
			for(int i = 0;i < sumValue.length ; i++){
				// 判断这条记录中是否有与第i个支付方式同id的支付方式
				for(CashPayMethod cashpay: item.payments)
				if(cashpay.id == payways.get(i).id){
					sumValue[i] += cashpay.proceeds;
				}
			}
		}

		// Columns 1 to 6 stay blank. Pay-way amounts start at column 9 in getPayWays order, and
		// the last column holds the erased sum.
		for (int i = 1; i < columnCount; i++) {
			switch (i) {
			case 7:// “应收”求和
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(payTotal), getHeaderColor());
				break;
			case 8:// “实收”求和
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(proceedsTotal), getHeaderColor());
				break;
			default:
				if (i == columnCount - 1) { // 合计值：抹零
					cells[i] = new TableCell(ReportUtil.formatTwoDecimals(eraseTotal), getHeaderColor());
				} else if (i >= 9) {// 每个支付方式分统计金额
					cells[i] = new TableCell(ReportUtil.formatTwoDecimals(sumValue[i -9]),getHeaderColor());
				} else {// 上面未提及到列不做处理
					cells[i] = new TableCell("");
				}
				break;
			}
		}
		return new ReportTable(cells);
	}
}
