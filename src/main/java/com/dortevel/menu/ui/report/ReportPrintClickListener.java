/*
 * Binds a report fragment to one print action type, so several buttons can share fragment.print
 * while each button fixes its own type; both values are set once and never change.
 */
package com.dortevel.menu.ui.report;

import android.view.View;

import com.dortevel.menu.print.action.ActionType;

/**
 * Passes a click on to the fragment's print with a fixed action type and the clicked view.
 */
final class ReportPrintClickListener implements View.OnClickListener {
	private final ReportBaseFragment fragment;
	/**
	 * Fixed at construction, so every click on this listener prints with this same type.
	 */
	private final ActionType actionType;

	private ReportPrintClickListener(ReportBaseFragment fragment, ActionType actionType) {
		this.fragment = fragment;
		this.actionType = actionType;
	}

	/**
	 * Each call returns a new listener holding the fragment.
	 */
	public static View.OnClickListener create(ReportBaseFragment fragment, ActionType actionType) {
		return new ReportPrintClickListener(fragment, actionType);
	}

	/**
	 * Builds a listener exactly as create does, one new instance per call.
	 */
	private static View.OnClickListener createInternal(ReportBaseFragment fragment, ActionType actionType) {
		return new ReportPrintClickListener(fragment, actionType);
	}

	@Override
	public void onClick(View v) {
		fragment.print(actionType, v);
	}
}
