/*
 * Takes a touch gesture away from child views once the horizontal movement since touch-down
 * clearly outweighs the vertical movement; otherwise the pager's own interception check decides.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dortevel.menu.lib.utils.autolayout.widget.AutoViewPager;

/**
 * 支持拦截点击的ViewPager
 */
public class InterceptViewPager extends AutoViewPager {
	private float downX, downY;// 触摸按下时的坐标

	public InterceptViewPager(Context context) {
		super(context);
	}

	public InterceptViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = event.getX() - downX;
				float moveY = event.getY() - downY;
				// Intercepts when horizontal travel is more than twice the vertical. For example,
				// dx 30 and dy 10 (30 > 20) intercepts, while dx 15 and dy 10 falls back to the
				// default check.
				if(Math.abs(moveX)> Math.abs(moveY) * 2) {
					return true;
				}
				break;
		}

		return super.onInterceptTouchEvent(event);
	}
}
