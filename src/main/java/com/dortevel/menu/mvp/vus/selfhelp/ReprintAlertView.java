/*
 * A centered overlay dialog with two text lines and a cancel and a confirm button. The host calls
 * inflate, which binds the four widgets. Callers then fill the text with setContent and attach
 * callbacks with the two listener setters. Each button forwards a click only when
 * ViewClicks.isFastClick returns false. Every setter uses the bound widgets, so all of them must
 * follow inflate.
 */
package com.dortevel.menu.mvp.vus.selfhelp;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * 【重打单据】弹窗
 */

public class ReprintAlertView extends BaseOverlayView {
	private TextView tvInfo;
	private TextView tvDesc;
	private Button btnCancel;
	private Button btnConfirm;

	public ReprintAlertView(OverlayHost host) {
		super(host);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		// The two-argument inflate attaches the layout to parent and returns parent, so bindViews
		// looks the ids up under parent.
		View root = inflater.inflate(R.layout.mobile_self_help_reprint_alert, parent);
		bindViews(root);
	}

	private void bindViews(View sRoot) {
		tvInfo = (TextView) sRoot.findViewById(R.id.tv_info);
		tvDesc = (TextView) sRoot.findViewById(R.id.tv_desc);
		btnCancel = (Button) sRoot.findViewById(R.id.btn_cancel);
		btnConfirm = (Button) sRoot.findViewById(R.id.btn_confirm);
	}

	/**
	 * Call only after inflate has run, since the text views are assigned in bindViews.
	 */
	public void setContent(String info, String desc) {
		tvInfo.setText(info);
		tvDesc.setText(desc);
	}

	/**
	 * 设置打印监听器
	 *
	 * @param callback 回调
	 */
	public void setConfirmListener(final ValueCallback<View> callback) {
		btnConfirm.setOnClickListener(v -> {
			// A click reaches the callback only when isFastClick returns false; otherwise it is
			// dropped.
			if (!ViewClicks.isFastClick()) {
				callback.accept(v);
			}
		});
	}

	/**
	 * 设置返回监听器
	 *
	 * @param callback 回调
	 */
	public void setCancelListener(final ValueCallback<View> callback) {
		btnCancel.setOnClickListener(v -> {
			// Uses the same isFastClick gate as the confirm button.
			if (!ViewClicks.isFastClick()) {
				callback.accept(v);
			}
		});
	}
}
