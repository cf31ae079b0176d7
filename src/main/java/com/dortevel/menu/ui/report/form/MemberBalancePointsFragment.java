/*
 * Shows the member remaining balance and points report with no header. It offers a member category
 * spinner and a card status spinner, each starting with an all entry, parses the JSON into
 * MemberBalancePointsBean rows, and builds no totals table.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.bean.report.MemberBalancePointsBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员剩余余额积分报表.
 * 
 */
public class MemberBalancePointsFragment extends ReportBaseFragment<MemberBalancePointsBean> {
	
	private SpinnerTextView<MemberCategoryBean> memberTypeSpinner;
	private SpinnerTextView<ReportUtil.StatusItem> cardStatusSpinner;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.report_form_member_balance_points, container,
				false);
		setShowHeader(false);
		initViews(rootView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView, inflated in onCreateView, becomes the content only now, after the base
		// fragment has built its view; content is marked not shown before the first load starts.
		setContentView(rootView);
		setContentShown(false);
		loadData(false);
	}
	
	/**
	 * The member list begins with a bare MemberCategoryBean whose only set field is the all label,
	 * followed by the cached categories. The status list gets an all item with code -1 at index 0,
	 * ahead of the items from ReportUtil.
	 */
	private void initViews(View rootView) {
		List<MemberCategoryBean> memberList = new ArrayList<MemberCategoryBean>();
		MemberCategoryBean memberBean = new MemberCategoryBean();
		memberBean.name = getString(R.string.all);
		memberList.add(memberBean);
		memberList.addAll(MemberCategoryCache.getCategories());
		List<ReportUtil.StatusItem> statusItems = ReportUtil.getMemberStatusItems();
		statusItems.add(0, new ReportUtil.StatusItem(-1, getString(R.string.all)));

		memberTypeSpinner = (SpinnerTextView<MemberCategoryBean>) rootView.findViewById(R.id.tv_report_member_type);
		cardStatusSpinner = (SpinnerTextView<ReportUtil.StatusItem>) rootView.findViewById(R.id.tv_report_card_status);
		
		memberTypeSpinner.setItems(memberList, null);
		cardStatusSpinner.setItems(statusItems, null);
	}
	
	@Override
	protected ReportUtil.ReportType getReportType() {
		return ReportUtil.ReportType.MEMBER_BALANCE_POINTS;
	}
	
	@Override
	protected List<MemberBalancePointsBean> parseList(String jsonData) {
		return JsonUtils.parseList(jsonData, MemberBalancePointsBean.class);
	}

	/**
	 * Returns null instead of building a totals table for this report.
	 */
	@Override
	protected ReportTable buildStatisticsRow(List<MemberBalancePointsBean> data,
			int columnCount) {
		return null;
	}
	
}
