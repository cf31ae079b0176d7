/*
 * Shows the marketing report menu, whose one entry opens a web report: tapping it sets the host
 * activity's header to the entry's text and asks the enclosing ReportMainFragment to show
 * WebReportFragment with the report URL under the "url" key.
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

/**
 * 报表 - 营销报表
 * 
 */
public class ReportMarketingFragment extends BaseFragment {
	/**
	 * Stays set for the life of this fragment instance, so only the first onCreateView inflates
	 * the layout and binds the click listener.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.report_marketing, container, false);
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
		// 微信营销
		view.findViewById(R.id.tv_report_marketing_wechat)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The URL is looked up through ReportUtil for the wechat marketing type,
						// and the title is the tapped label.
						openWebReport(WebReportFragment.class, ((TextView) v)
								.getText().toString(), ReportUtil
								.getReportUrl(ReportUtil.ReportType.MARKETING_WECHAT));
					}
				});
	}

	/**
	 * 打开网页报表页面
	 */
	private void openWebReport(Class<?> cls, String title, String url) {
		((ReportMainActivity) getActivity()).setHeaderText((CharSequence) title);
		Fragment fragment = getParentFragment();
		// Any parent other than a ReportMainFragment, including none, only logs the target class
		// name and shows nothing.
		if (fragment instanceof ReportMainFragment) {
			Bundle arguments = new Bundle();
			arguments.putString("url", url);
			((ReportMainFragment) fragment).showFragment(cls, arguments);
		} else {
			LogUtils.logError("this fragment is impossible:" + cls.getName());
		}
	}
}
