/*
 * Shows a paged table of business detail records, one numbered row per record, parsed from JSON by
 * parseList. appendData turns each page into rows and merges the date and market cells of
 * consecutive records that repeat them. The previous record is tracked across pages so the merging
 * carries over. A page shorter than 14 records ends the report and gets a total row from
 * buildStatisticsRow, which sums every loaded record, including one amount per pay way from
 * ReportUtil.getPayWays.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.report.BusinessDetailBean;
import com.dortevel.menu.bean.report.CashPayMethod;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.ReportUtil.ReportType;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableRow;

import java.util.List;

/** 营业数据明细报表 */
public class BusinessDetailFragment extends ReportBaseFragment<BusinessDetailBean> {

	private View contentView;

	/**
	 * These three fields carry over between pages, so grouping and numbering continue where the
	 * last page stopped. -1 and null mean no previous row, so the first record always opens a new
	 * table.
	 */
	private long lastDate = -1;
	private String lastMarketName = null;
	private int rowIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.report_form_business_detail, container, false);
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
		return ReportType.BUSINESS_DETAIL;
	}

	@Override
	protected List<BusinessDetailBean> parseList(String s) {
		return JsonUtils.parseArray(s, BusinessDetailBean.class);
	}

	@Override
	protected void appendData(List<BusinessDetailBean> list) {

		// An offset of 0 means a fresh first page, so the grouping state, data and adapter are all
		// cleared before any row is added.
		if (offset == 0) {
			// 重置
			lastDate = -1;
			lastMarketName = null;
			rowIndex = 0;
			// 清空旧数据
			data.clear();
			adapter.clear();
		}

		// Only an empty first page shows the empty view. An empty later page falls through
		// instead, adds no rows and still appends the total row. For example, the third request
		// after exactly 28 records returns an empty page.
		if (offset == 0 && list.size() == 0) {

			showEmpty();

			listView.finishLoading();

		} else {
			for (BusinessDetailBean item : list) {
				String[] arr = item.toArray();
				TableCell[] cells = new TableCell[columnCount];
				// Column 0 is the running row number, so each record's own fields are shifted one
				// column right.
				cells[0] = new TableCell(String.valueOf(rowIndex + 1));
				for (int i = 1; i < cells.length; i++) {
					cells[i] = new TableCell(arr[i - 1]);
				}
				// Example: records (d1, A), (d1, A), (d1, B), (d2, B) give a new table, then a row
				// merged on columns 1 and 2, then a row merged on column 1 only, then a new table
				// because the date changed.
				if (lastDate == item.date && TextUtils.equals(lastMarketName, item.market_name)) {
					// 相同日期&相同中市：需要合并第2列和第3列信息
					adapter.addCell(new TableRow(cells, new int[]{1, 2}));

				} else if (lastDate == item.date && !TextUtils.equals(lastMarketName, item.market_name)) {
					// 相同日期，不相同中市：需要合并第2列
					adapter.addCell(new TableRow(cells, new int[]{1}));

				} else {
					adapter.addTable(new ReportTable(cells, new int[0]));
				}
				rowIndex++;
				lastMarketName = item.market_name;
				lastDate = item.date;
			}
			data.addAll(list);
			adapter.notifyDataSetChanged();
			showResultView();

			listView.finishLoading();

			// A full page of 14 means another page may follow. With 30 records the pages are 14,
			// 14 and 2, and the total row is added after the third.
			if (list.size() == 14) {
				listView.setTotalComplete(false);
			} else {
				// 统计行
				adapter.addTable(buildStatisticsRow(data, columnCount));
				listView.setTotalComplete(true);
			}
			offset += list.size();
		}
	}

	@Override
	protected ReportTable buildStatisticsRow(List<BusinessDetailBean> data, int columnCount) {

		// 统计行
		TableCell[] cells = new TableCell[columnCount];
		cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

		int custCountSum = 0;
		float salesSum = 0.0f;
		float assistSum = 0.0f;
		float packingSum = 0.0f;
		float deliverySum = 0.0f;
		float preferentialSum = 0.0f;
		// 营业收款汇总
		float businessSum = 0.0f;
		// 实收款汇总
		float realSum = 0.0f;
		// 开发票总额
		float invoiceSum = 0.0f;
		// 抹零
		float eraseSum = 0.0f;
		List<PayWayBean> payways = ReportUtil.getPayWays();
		float[] paySum = new float[payways.size()];
		for (BusinessDetailBean item : data) {
			 custCountSum += item.customers;
			 salesSum += item.total;
			 assistSum += item.fee;
			 packingSum += item.delivery_fee;
			 deliverySum += item.baling_charges;
			 preferentialSum += item.discount;
			 businessSum += item.pay;
			 realSum += item.proceeds;
			 invoiceSum += item.invoice_amount;
			 eraseSum += item.erased;
			// 逐笔计算总和，所含有的支付方式
			 for(int i = 0;i < paySum.length ; i++){
				 // 判断这条记录中是否有与第i个支付方式同id的支付方式
				 for(CashPayMethod cashpay: item.payments)
				 if(cashpay.id == payways.get(i).id){
					 // A record holding two payments with the same id adds both. A payment whose
					 // id matches no pay way is left out of every per-way column.
					 paySum[i] += cashpay.proceeds;
				 }
			 }
		}
		for (int i = 1; i < columnCount; i++) {
			switch (i) {
			case 8:// 累计客数
				cells[i] = new TableCell(Integer.toString(custCountSum), getHeaderColor());
				break;
			case 9:// 累计销售额
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(salesSum), getHeaderColor());
				break;
			case 10:// 累计辅助费
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(assistSum), getHeaderColor());
				break;
			// Column 11 shows the sum of delivery_fee, held in packingSum. Column 12 shows the sum
			// of baling_charges, held in deliverySum. Columns 1 to 7 stay blank.
			case 11:// 累计外送费
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(packingSum), getHeaderColor());
				break;
			case 12:// 累计打包盒费
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(deliverySum), getHeaderColor());
				break;
			case 13:// 累计优惠
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(preferentialSum), getHeaderColor());
				break;
			case 14:// 营业收款汇总
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(businessSum), getHeaderColor());
				break;
			case 15:// 实收款汇总
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(realSum), getHeaderColor());
				break;
			case 16:// 累计开发票总额
				cells[i] = new TableCell(ReportUtil.formatTwoDecimals(invoiceSum), getHeaderColor());
				break;
			default:
				// The last column is tested first, so it always holds the erased sum. Columns from
				// 17 up to columnCount - 2 show paySum[i - 17] in getPayWays order, so with three
				// pay ways the table needs 21 columns.
				if (i == columnCount - 1) {// 合计抹零
					cells[i] = new TableCell(ReportUtil.formatTwoDecimals(eraseSum), getHeaderColor());
				} else if (i >= 17) {// 统计每个支付方式实收款
					cells[i] = new TableCell(ReportUtil.formatTwoDecimals(paySum[i - 17]),getHeaderColor());
				} else {
					cells[i] = new TableCell("");
				}
				break;

			}
		}
		return new ReportTable(cells);
	}
}
