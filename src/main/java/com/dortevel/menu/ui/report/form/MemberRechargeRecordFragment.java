/*
 * Shows the member recharge detail report, filtered by text typed into a member field.
 * onCreateView inflates the layout, enables scrolling and finds the input, and onActivityCreated
 * installs the view and starts the first load. When a request is built, onRequest copies the
 * field's text into the query filter. parseList turns the returned JSON into
 * MemberRechargeRecordBean rows, and buildStatisticsRow sums the recharge, income and presented
 * amounts into a totals row.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.MemberRechargeRecordBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;

import java.util.List;

/**
 * "会员充值明细" fragment.
 */
public class MemberRechargeRecordFragment extends ReportBaseFragment<MemberRechargeRecordBean> {

    private View contentView;
    /**
     * Read each time a request is built, so its current text is what filters the next load.
     */
    private EditText memberInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.report_form_member_recharge_record, container,
                false);

        setShowScroll(true);
        memberInput = (EditText) contentView.findViewById(R.id.et_report_member);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentView(contentView);
        setContentShown(false);

        loadData(false);
    }

    @Override
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.MEMBER_RECHARGE_RECORD;
    }

    @Override
    protected void onRequest(ReportRequest request) {
        // An empty field sends an empty string rather than null, because getText().toString() is
        // always called.
        request.setQueryFilter(memberInput.getText().toString());
    }

    @Override
    protected List<MemberRechargeRecordBean> parseList(String reportJson) {
        return JsonUtils.parseArray(reportJson, MemberRechargeRecordBean.class);
    }

    @Override
    protected ReportTableAdapter.ReportTable buildStatisticsRow(List<MemberRechargeRecordBean> data,
                                                                int columnCount) {
        // One cell per table column; cells[0] is written unconditionally, so columnCount must be
        // at least 1.
        TableCell[] cells = new TableCell[columnCount];
        cells[0] = new TableCell(getString(R.string.total), getHeaderColor());

        // Running sums are kept as float over every record passed in.
        float totalRecharge = 0;
        float totalIncome = 0;
        float totalPresentedAmount = 0;

        for (MemberRechargeRecordBean bean : data) {
            totalRecharge += bean.recharge;
            totalIncome += bean.income;
            totalPresentedAmount += bean.presented_amount;
        }

        // Only columns 6, 7 and 8 carry sums, and every other column from 1 up gets a blank cell,
        // so the row never holds a null cell. With columnCount 7 or less the later sums have no
        // slot and are dropped. Example: records with recharge 100 and 50.5 put 150.5, formatted
        // by formatTwoDecimals, in column 6.
        for (int i = 1; i < columnCount; i++) {
            switch (i) {
                case 6:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalRecharge),
                            getHeaderColor());
                    break;
                case 7:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalIncome),
                            getHeaderColor());
                    break;
                case 8:
                    cells[i] = new TableCell(ReportUtil.formatTwoDecimals(totalPresentedAmount),
                            getHeaderColor());
                    break;
                default:
                    cells[i] = new TableCell("");
                    break;
            }
        }

        return new ReportTable(cells);
    }

}
