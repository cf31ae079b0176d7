/*
 * Adapts a ValueCallback to View.OnClickListener: of wraps the callback, and each click passes the
 * clicked View to accept; setOnCancelClick attaches it to cancelButton.
 */
package com.dortevel.menu.mvp.vus.pay;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class CancelClickAdapter implements View.OnClickListener {

	private final ValueCallback listener;

	private CancelClickAdapter(ValueCallback listener) {
		this.listener = listener;
	}

	public static View.OnClickListener of(ValueCallback listener) {
		return new CancelClickAdapter(listener);
	}

	@Override
	public void onClick(View v) {
		listener.accept(v);
	}

}
