/*
 * Horizontal scroll view that forwards every scroll position change to one optional
 * OnScrollListener, after the base class has handled it. The listener receives this view with the
 * new and previous x and y. With no listener set, scrolling behaves exactly as in
 * HorizontalScrollView.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 扩展水平 ScrollView，在滚动的时候通知监听器
 * 
 */

public class ZimeScrollView extends HorizontalScrollView
{

	private OnScrollListener scrollListener = null;

	public ZimeScrollView(Context context)
	{
		super(context);
	}

	public ZimeScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ZimeScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(OnScrollListener scrollViewListener)
	{
		// Replaces any earlier listener; passing null stops the notifications.
		scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
		{
			scrollListener.onScrolled(this, l, t, oldl, oldt);
		}
	}

	public interface OnScrollListener
	{
		void onScrolled(ZimeScrollView zimeScrollView, int x, int y, int oldx, int oldy);
	}

}
