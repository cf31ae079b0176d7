/*
 * Wraps a ValueCallback for the query-failure confirm view: of builds the listener, and each click
 * passes the clicked View straight to accept.
 */
package com.dortevel.menu.mvp.vus.pay;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class QueryConfirmClickAdapter implements View.OnClickListener {

	private final ValueCallback listener;

	private QueryConfirmClickAdapter(ValueCallback listener) {
		this.listener = listener;
	}

	public static View.OnClickListener of(ValueCallback listener) {
		return new QueryConfirmClickAdapter(listener);
	}

	@Override
	public void onClick(View v) {
		listener.accept(v);
	}

}
