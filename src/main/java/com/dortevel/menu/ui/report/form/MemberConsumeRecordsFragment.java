/*
 * Shows the member consumption records report. The text typed in the member box is sent as the
 * request's query filter, the JSON is parsed into MemberConsumeRecordsBean rows, and the totals
 * row sums the amount of every loaded bean.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.MemberConsumeRecordsBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * 会员消费记录
 * 
 */
public class MemberConsumeRecordsFragment extends ReportBaseFragment<MemberConsumeRecordsBean> {

	private EditText memberEdit;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.report_form_member_consume_records, container, false);
		// memberEdit is looked up here, so it exists before any request reaches onRequest.
		memberEdit = (EditText) rootView.findViewById(R.id.et_report_member);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(rootView);
		setContentShown(false);
		loadData(false);
	}

	@Override
	protected ReportUtil.ReportType getReportType() {
		return ReportUtil.ReportType.MEMBER_CONSUME_RECORDS;
	}
	
	@Override
	protected void onRequest(ReportRequest request) {
		// An empty box sends an empty string as the filter, not null.
		request.setQueryFilter(memberEdit.getText().toString());
	}
	
	@Override
	protected List<MemberConsumeRecordsBean> parseList(String jsonData) {
		return JsonUtils.parseList(jsonData, MemberConsumeRecordsBean.class);
	}
	
	@Override
	protected ReportTable buildStatisticsRow(List<MemberConsumeRecordsBean> data,
			int columnCount) {
		// Sums amount over all beans in data as a float. Column 0 holds the total label, column 6
		// the formatted sum, and the other columns from 1 on are blank. For amounts 12.5 and 7.5
		// the sum is 20.0, which is passed to formatTwoDecimals for column 6.
		float amount = 0;
		for (MemberConsumeRecordsBean bean : data) {
			amount += bean.amount;
		}
		TableCell[] cells = new TableCell[columnCount];
		cells[0] = new TableCell(getString(R.string.total), getHeaderColor());
		for(int i=1;i<columnCount;i++){
			TableCell cell = null;
			switch (i) {
			case 6:
				cell = new TableCell(ReportUtil.formatTwoDecimals(amount), getHeaderColor());
				break;
			default:
				cell = new TableCell("");
				break;
			}
			cells[i] = cell;
		}
		return new ReportTable(cells);
	}

}
