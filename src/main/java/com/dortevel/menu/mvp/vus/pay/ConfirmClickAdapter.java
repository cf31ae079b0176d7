/*
 * Lets setOnConfirmClick hang a ValueCallback on confirmButton; of builds the listener, and every
 * click hands the clicked View to the callback's accept.
 */
package com.dortevel.menu.mvp.vus.pay;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class ConfirmClickAdapter implements View.OnClickListener {

	private final ValueCallback listener;

	private ConfirmClickAdapter(ValueCallback listener) {
		this.listener = listener;
	}

	public static View.OnClickListener of(ValueCallback listener) {
		return new ConfirmClickAdapter(listener);
	}

	@Override
	public void onClick(View v) {
		listener.accept(v);
	}

}
