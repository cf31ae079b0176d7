/*
 * Shows the member card usage statistics report with no header. It offers a member category
 * spinner whose first entry is an all item, parses the JSON into MemberCardsStatBean rows, and
 * builds no totals table.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.bean.report.MemberCardsStatBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡利用统计报表.
 * 
 */
public class MemberCardsStatFragment extends ReportBaseFragment<MemberCardsStatBean> {

	private SpinnerTextView<MemberCategoryBean> memberTypeSpinner;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.report_form_member_cards_stat, container, false);
		setShowHeader(false);
		initViews(rootView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The layout inflated in onCreateView becomes the content only here, and it is marked not
		// shown before loadData(false) starts the first load.
		setContentView(rootView);
		setContentShown(false);
		loadData(false);
	}

	/**
	 * The all entry is a bare MemberCategoryBean with only its name set, placed ahead of the
	 * categories from MemberCategoryCache.
	 */
	private void initViews(View rootView) {
		List<MemberCategoryBean> memberList = new ArrayList<MemberCategoryBean>();
		MemberCategoryBean memberBean = new MemberCategoryBean();
		memberBean.name = getString(R.string.all);
		memberList.add(memberBean);
		memberList.addAll(MemberCategoryCache.getCategories());
		
		memberTypeSpinner = (SpinnerTextView<MemberCategoryBean>) rootView.findViewById(R.id.tv_report_member_type);
		memberTypeSpinner.setItems(memberList, null);
	}
	
	@Override
	protected ReportUtil.ReportType getReportType() {
		return ReportUtil.ReportType.MEMBER_CARDS_STAT;
	}
	
	@Override
	protected List<MemberCardsStatBean> parseList(String jsonData) {
		return JsonUtils.parseList(jsonData, MemberCardsStatBean.class);
	}
	
	@Override
	protected ReportTable buildStatisticsRow(List<MemberCardsStatBean> data,
			int columnCount) {
		return null;
	}
	
}
