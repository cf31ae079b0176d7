/*
 * Turns a ValueCallback into the click listener setOnRepayClick puts on repayButton; each click
 * forwards the clicked View to the callback's accept.
 */
package com.dortevel.menu.mvp.vus.pay;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class RepayClickAdapter implements View.OnClickListener {

	private final ValueCallback listener;

	private RepayClickAdapter(ValueCallback listener) {
		this.listener = listener;
	}

	public static View.OnClickListener of(ValueCallback listener) {
		return new RepayClickAdapter(listener);
	}

	@Override
	public void onClick(View v) {
		listener.accept(v);
	}

}
