/*
 * Bridges setOnRevokeClick's ValueCallback to revokeButton: of creates the listener, and every
 * click delivers the clicked View to accept unchanged.
 */
package com.dortevel.menu.mvp.vus.pay;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class RevokeClickAdapter implements View.OnClickListener {

	private final ValueCallback listener;

	private RevokeClickAdapter(ValueCallback listener) {
		this.listener = listener;
	}

	public static View.OnClickListener of(ValueCallback listener) {
		return new RevokeClickAdapter(listener);
	}

	@Override
	public void onClick(View v) {
		listener.accept(v);
	}

}
