/*
 * Shows the member report menu and routes each of its six entries to a report form fragment.
 * Tapping an entry sets the host activity's header to that entry's own text. It then asks the
 * enclosing ReportMainFragment to show the matching form class with no arguments. The root view is
 * inflated and its listeners bound once, then reused whenever the fragment's view is recreated.
 */
package com.dortevel.menu.ui.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.report.form.MemberBalancePointsFragment;
import com.dortevel.menu.ui.report.form.MemberCardsStatFragment;
import com.dortevel.menu.ui.report.form.MemberConsumeRecordsFragment;
import com.dortevel.menu.ui.report.form.MemberRechargeFragment;
import com.dortevel.menu.ui.report.form.MemberRechargeRecordFragment;
import com.dortevel.menu.ui.report.form.MemberReservedAmountFragment;

/**
 * 报表 - 会员报表
 * 
 */
public class ReportMemberFragment extends BaseFragment {
	/**
	 * Stays set for the life of this fragment instance, so only the first onCreateView inflates
	 * the layout and binds listeners.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// Passing container gives the layout its parent's layout params, and attachToRoot
			// false leaves attaching the view to the fragment manager.
			rootView = inflater.inflate(R.layout.report_member, container, false);
			bindClickListeners(rootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void bindClickListeners(View view) {
		// 充值记录
		view.findViewById(R.id.tv_report_member_recharge_record)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each handler casts the tapped view to TextView, so these ids must be
						// TextViews in report_member, and the label becomes the header title.
						openMemberForm(MemberRechargeRecordFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 充值汇总
		view.findViewById(R.id.tv_report_member_recharge_summary)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMemberForm(MemberRechargeFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 余额积分
		view.findViewById(R.id.tv_report_member_balance_points)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMemberForm(MemberBalancePointsFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 消费记录
		view.findViewById(R.id.tv_report_member_consume_records)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMemberForm(MemberConsumeRecordsFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 会员卡统计
		view.findViewById(R.id.tv_report_member_cards_stat)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMemberForm(MemberCardsStatFragment.class, ((TextView) v)
								.getText().toString());
					}
				});
		// 备用金额
		view.findViewById(R.id.tv_report_member_reserved_amount)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMemberForm(MemberReservedAmountFragment.class,
								((TextView) v).getText().toString());
					}
				});
	}

	/**
	 * Requires the host activity to be a ReportMainActivity, otherwise the cast throws
	 * ClassCastException before any form is shown.
	 */
	private void openMemberForm(Class<?> cls, String title) {
		((ReportMainActivity) getActivity()).setHeaderText((CharSequence) title);
		Fragment fragment = getParentFragment();
		// Only a ReportMainFragment parent can open the form, and it gets null arguments: member
		// forms receive no Bundle, unlike the marketing web report, which passes its URL.
		if (fragment instanceof ReportMainFragment) {
			((ReportMainFragment) fragment).showFragment(cls, null);
		} else {
			// Reached when the parent is absent or not a ReportMainFragment; the header has
			// already been changed by then, but no form opens.
			LogUtils.logError("this fragment is impossible:" + cls.getName());
		}
	}
}
