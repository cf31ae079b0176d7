/*
 * Lets ReportBaseFragment use its sendEmail method as a click handler; the listener holds only the
 * fragment and adds no logic of its own.
 */
package com.dortevel.menu.ui.report;

import android.view.View;

/**
 * Passes a click on to the fragment's sendEmail together with the clicked view.
 */
final class ReportSendEmailClickListener implements View.OnClickListener {
	private final ReportBaseFragment fragment;

	private ReportSendEmailClickListener(ReportBaseFragment fragment) {
		this.fragment = fragment;
	}

	public static View.OnClickListener create(ReportBaseFragment fragment) {
		return new ReportSendEmailClickListener(fragment);
	}

	/**
	 * Builds a listener exactly as create does, one new instance per call.
	 */
	private static View.OnClickListener createInternal(ReportBaseFragment fragment) {
		return new ReportSendEmailClickListener(fragment);
	}

	@Override
	public void onClick(View v) {
		fragment.sendEmail(v);
	}
}
