/*
 * Shows the sales report menu and binds twenty entries, covering dishes, business, cashiers, funds
 * and staff, each to its own report form fragment. A tap first sets the host activity's header,
 * then asks the enclosing ReportMainFragment to show the form class with null arguments. Header
 * titles come from one of two sources: the tapped TextView's label, or a string resource that
 * ReportUtil maps from a ReportType. With the second source, the header can differ from the menu
 * label. The root view is inflated and bound once, then reused across view recreations.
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
import com.dortevel.menu.ui.report.form.BusinessAnalysisFragment;
import com.dortevel.menu.ui.report.form.BusinessAverageIncomeFragment;
import com.dortevel.menu.ui.report.form.BusinessBillDetailFragment;
import com.dortevel.menu.ui.report.form.BusinessBillFragment;
import com.dortevel.menu.ui.report.form.BusinessDailyAnalysisFragment;
import com.dortevel.menu.ui.report.form.BusinessDetailFragment;
import com.dortevel.menu.ui.report.form.BusinessTimeSlotAnalysisFragment;
import com.dortevel.menu.ui.report.form.CashSummaryFragment;
import com.dortevel.menu.ui.report.form.CashierDetailFragment;
import com.dortevel.menu.ui.report.form.CashierSummaryFragment;
import com.dortevel.menu.ui.report.form.DishConsumeRankedFragment;
import com.dortevel.menu.ui.report.form.DishDiscountFragment;
import com.dortevel.menu.ui.report.form.DishPresentedFragment;
import com.dortevel.menu.ui.report.form.DishReturnFragment;
import com.dortevel.menu.ui.report.form.DishSalesCategoryFragment;
import com.dortevel.menu.ui.report.form.DishSalesDetailFragment;
import com.dortevel.menu.ui.report.form.DishSalesStatRankedFragment;
import com.dortevel.menu.ui.report.form.StaffDiscountStatFragment;
import com.dortevel.menu.ui.report.form.StaffSalesDetailFragment;
import com.dortevel.menu.ui.report.form.StaffSalesRankedFragment;

/**
 * 报表 - 销售报表
 * 
 */
public class ReportSalesFragment extends BaseFragment {
	/**
	 * Cached for the fragment's lifetime, so the null check below makes inflation and the twenty
	 * setOnClickListener calls run only once.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// attachToRoot is false, so container only supplies layout params and the fragment
			// manager adds the view itself.
			rootView = inflater.inflate(R.layout.report_sales, container, false);
			bindClickListeners(rootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Every id looked up here must exist in report_sales, or findViewById returns null and the
	 * chained setOnClickListener throws.
	 */
	private void bindClickListeners(View view) {
		// 菜品销售明细
		view.findViewById(R.id.tv_report_dish_sales_detail)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The header title is the tapped label, which requires the view to be a
						// TextView or the cast fails.
						openSalesForm(DishSalesDetailFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 菜品销售类别
		view.findViewById(R.id.tv_report_dish_sales_category)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(DishSalesCategoryFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 菜品折扣
		view.findViewById(R.id.tv_report_dish_discount)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Here the title comes from getString on the resource id ReportUtil
						// returns for DISH_DISCOUNT, so the header text is fixed by that resource
						// rather than by the menu label.
						openSalesForm(
								DishDiscountFragment.class,
								getString(ReportUtil
										.getTitleResId(ReportUtil.ReportType.DISH_DISCOUNT)));
					}
				});
		// 点菜排行榜
		view.findViewById(R.id.tv_report_dish_consume_ranked)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same resource-based title path, keyed by DISH_CONSUME_RANKED.
						openSalesForm(
								DishConsumeRankedFragment.class,
								getString(ReportUtil
										.getTitleResId(ReportUtil.ReportType.DISH_CONSUME_RANKED)));
					}
				});
		// 退菜统计
		view.findViewById(R.id.tv_report_dish_return)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// DISH_RETURN and, below, DISH_PRESENTED and DISH_SALES_STAT_RANKED also
						// resolve their titles through ReportUtil and getString.
						openSalesForm(DishReturnFragment.class,
								getString(ReportUtil.getTitleResId(ReportUtil.ReportType.DISH_RETURN)));
					}
				});
		// 赠菜统计
		view.findViewById(R.id.tv_report_dish_presented)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(DishPresentedFragment.class,
								getString(ReportUtil.getTitleResId(ReportUtil.ReportType.DISH_PRESENTED)));
					}
				});
		// 菜品销售统计排行
		view.findViewById(R.id.tv_report_dish_sales_stat_rank)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(
								DishSalesStatRankedFragment.class,
								getString(ReportUtil
										.getTitleResId(ReportUtil.ReportType.DISH_SALES_STAT_RANKED)));
					}
				});
		// 营业账单
		view.findViewById(R.id.tv_report_business_billing)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Business billing also takes its title from ReportUtil, while the
						// business detail, daily, average income, bill detail and time slot
						// entries that follow use their labels.
						openSalesForm(
								BusinessBillFragment.class,
								getString(ReportUtil
										.getTitleResId(ReportUtil.ReportType.BUSINESS_BILLING)));
					}
				});
		view.findViewById(R.id.tv_report_business_detail)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(BusinessDetailFragment.class,
								((TextView) v).getText().toString());
					}
				});
		view.findViewById(R.id.tv_report_business_daily_analysis)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(BusinessDailyAnalysisFragment.class,
								((TextView) v).getText().toString());
					}
				});
		view.findViewById(R.id.tv_report_business_average_income)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(BusinessAverageIncomeFragment.class,
								((TextView) v).getText().toString());
					}
				});
		view.findViewById(R.id.tv_report_business_analysis)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The one business entry after billing whose title comes from ReportUtil,
						// keyed by BUSINESS_ANALYSIS.
						openSalesForm(
								BusinessAnalysisFragment.class,
								getString(ReportUtil
										.getTitleResId(ReportUtil.ReportType.BUSINESS_ANALYSIS)));
					}
				});
		view.findViewById(R.id.tv_report_business_bill_detail)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(BusinessBillDetailFragment.class,
								((TextView) v).getText().toString());
					}
				});
		view.findViewById(R.id.tv_report_business_time_slot_analysis)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(BusinessTimeSlotAnalysisFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 收银员汇总
		view.findViewById(R.id.tv_report_cashier_summary)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(CashierSummaryFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 收银员明细
		view.findViewById(R.id.tv_report_cashier_details)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cashier summary and details both reuse their labels, so their header
						// follows whatever text the layout gives those views.
						openSalesForm(CashierDetailFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 资金汇总报表
		view.findViewById(R.id.tv_report_cash_summary)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cash summary form is paired with the CASH_BUSINESS_SUMMARY type,
						// whose name differs from the menu id tv_report_cash_summary, and the
						// title comes from that type's resource.
						openSalesForm(
								CashSummaryFragment.class,
								getString(ReportUtil
										.getTitleResId(ReportUtil.ReportType.CASH_BUSINESS_SUMMARY)));
					}
				});
		// 服务员销售明细
		view.findViewById(R.id.tv_report_staff_sales_details)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(StaffSalesDetailFragment.class,
								((TextView) v).getText().toString());
					}
				});
		// 服务员销售排行
		view.findViewById(R.id.tv_report_staff_sales_ranked)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Staff sales ranking takes a resource title, while the staff details and
						// discount entries on either side use their labels.
						openSalesForm(
								StaffSalesRankedFragment.class,
								getString(ReportUtil
										.getTitleResId(ReportUtil.ReportType.STAFF_SALES_RANKED)));
					}
				});
		// 服务员折扣统计
		view.findViewById(R.id.tv_report_staff_discount_stat)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSalesForm(StaffDiscountStatFragment.class,
								((TextView) v).getText().toString());
					}
				});
	}

	/**
	 * 根据title打开相应报表页面
	 */
	private void openSalesForm(Class<?> cls, String title) {
		((ReportMainActivity) getActivity()).setHeaderText((CharSequence) title);
		// Forms open through the parent fragment; before this, the activity cast requires a
		// ReportMainActivity host or throws ClassCastException.
		Fragment fragment = getParentFragment();
		if (fragment instanceof ReportMainFragment) {
			((ReportMainFragment) fragment).showFragment(cls, null);
		} else {
			// With any other parent or none, the header has already been set but no form opens,
			// and only the class name is logged.
			LogUtils.logError("this fragment is impossible:" + cls.getName());
		}
	}
}
