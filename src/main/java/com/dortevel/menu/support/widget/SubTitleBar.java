/*
 * Custom title bar that inflates a fixed layout into itself and exposes a title text and a back
 * icon. Every constructor runs initViews, so both views are bound before any setter is called.
 * Callers set the text by string or resource ID and attach their own click handling to the back
 * icon.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoRelativeLayout;

/**
 * 副标题栏
 * 
 */

public class SubTitleBar extends AutoRelativeLayout
{
	private TextView titleView;

	private ImageView backButton;

	public SubTitleBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	public SubTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(attrs);
	}

	public SubTitleBar(Context context)
	{
		super(context);
		initViews(null);
	}

	private void initViews(AttributeSet attrs)
	{
		// 布局
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.common_top_back_green, this, true);

		// The inflate call attaches the layout to this bar and returns the bar itself, so these
		// lookups search its newly added children.
		titleView = (TextView) view.findViewById(R.id.tv_title);
		backButton = (ImageView) view.findViewById(R.id.iv_back);

	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title)
	{
		titleView.setText(title);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            资源 ID 标题
	 */
	public void setTitle(int title)
	{
		titleView.setText(title);
	}

	/**
	 * 设置返回键监听
	 * 
	 * @param listener
	 */
	public void setOnBackListener(View.OnClickListener listener)
	{
		backButton.setOnClickListener(listener);
	}

}
