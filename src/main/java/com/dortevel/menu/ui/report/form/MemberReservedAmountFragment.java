/*
 * Shows the long-term reserved amount report with two drop-down filters built from local data.
 * onCreateView turns the header off, inflates the layout and fills a member-type spinner and a
 * card-status spinner. The member-type spinner gets an "all" entry followed by the cached member
 * categories, and the card-status spinner gets an "all" entry with id -1 followed by ReportUtil's
 * member status items. onActivityCreated installs the view and starts the first load, parseList
 * maps the JSON into MemberReserverAmountBean rows, and no totals row is built.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.bean.report.MemberReserverAmountBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;

import java.util.ArrayList;
import java.util.List;

/**
 * "长期预留金" fragment.
 */
public class MemberReservedAmountFragment extends ReportBaseFragment<MemberReserverAmountBean> {

    private View contentView;
    private SpinnerTextView<MemberCategoryBean> memberTypeSpinner;
    private SpinnerTextView<ReportUtil.StatusItem> cardStatusSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.report_form_member_reserved_amount, container,
                false);
        setShowHeader(false);

        // Runs on the freshly inflated layout before the base class's onCreateView, so both
        // spinners are filled before the view is installed.
        initViews(contentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentView(contentView);
        setContentShown(false);

        loadData(false);
    }

    private void initViews(View view) {
        // 会员类型过滤
        List<MemberCategoryBean> memberCategories = new ArrayList<>();
        // The "all" category is a new bean with only its name set, so its other fields keep their
        // defaults; adding it first makes it the first choice.
        MemberCategoryBean allMemberCategory = new MemberCategoryBean();
        allMemberCategory.name = getString(R.string.all);
        memberCategories.add(allMemberCategory);
        // The cache is copied into this list when the view is created, so categories cached later
        // appear only after the view is rebuilt.
        memberCategories.addAll(MemberCategoryCache.getCategories());

        // 会员卡状态下拉框
        List<ReportUtil.StatusItem> cardStatusItems = ReportUtil.getMemberStatusItems();
        // 加入 "所有" 选项,id 为 -1
        cardStatusItems.add(0, new ReportUtil.StatusItem(-1, getString(R.string.all)));

        // Both casts require the layout views to be SpinnerTextView instances, or a
        // ClassCastException is thrown here.
        memberTypeSpinner = (SpinnerTextView<MemberCategoryBean>) view
                .findViewById(R.id.tv_report_member_type);
        cardStatusSpinner = (SpinnerTextView<ReportUtil.StatusItem>) view
                .findViewById(R.id.tv_report_card_status);

        memberTypeSpinner.setItems(memberCategories, null);
        cardStatusSpinner.setItems(cardStatusItems, null);
    }

    @Override
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.MEMBER_RESERVED_AMOUNT;
    }

    @Override
    protected List<MemberReserverAmountBean> parseList(String reportJson) {
        return JsonUtils.parseArray(reportJson, MemberReserverAmountBean.class);
    }

    @Override
    protected ReportTable buildStatisticsRow(List<MemberReserverAmountBean> data, int columnCount) {
        // No totals row is built for this report, so null is returned instead of a table.
        return null;
    }

}
