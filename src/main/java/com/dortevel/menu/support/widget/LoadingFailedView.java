/*
 * Inflates a fixed failure layout into this relative layout and exposes its message label through
 * two setText overloads, one for text and one for a string resource id.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoRelativeLayout;

/**
 * 加载失败时，显示的布局
 */
public class LoadingFailedView extends AutoRelativeLayout {

	private TextView messageView;

	public LoadingFailedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public LoadingFailedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoadingFailedView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// With attachToRoot true the returned view is this layout itself, so the lookup searches
		// the inflated children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_loading_failed, this, true);
		messageView = (TextView) view.findViewById(R.id.msg_tv);
	}

	/**
	 * 设置显示的文字
	 * @param text 显示的文字
	 */
	public void setText(CharSequence text) {
		messageView.setText(text);
	}

	/**
	 * 设置显示的文字
	 * @param textId 显示文字的ID
	 */
	public void setText(int textId) {
		// textId must name an existing string resource, or Resources throws NotFoundException.
		messageView.setText(textId);
	}
}
