/*
 * Shows the member recharge summary report on top of ReportBaseFragment. The layout is inflated in
 * onCreateView and held until onActivityCreated, where it is installed as content, marked not
 * shown and a first load is started. The base class then asks getReportType which report to fetch
 * and parseList to turn the returned JSON into MemberRechargeBean rows.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.MemberRechargeBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;

import java.util.List;

/**
 * "会员充值汇总" fragment.
 */
public class MemberRechargeFragment extends ReportBaseFragment<MemberRechargeBean> {

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; what onCreateView returns is the base
        // class's view, and this one is installed later through setContentView.
        contentView = inflater.inflate(R.layout.report_form_member_recharge, container, false);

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
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.MEMBER_RECHARGE_SUMMARY;
    }

    @Override
    protected List<MemberRechargeBean> parseList(String reportJson) {
        return JsonUtils.parseArray(reportJson, MemberRechargeBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<MemberRechargeBean> data, int columnCount) {
        // No totals row is built for this report, so null is returned instead of a table.
        return null;
    }

}
