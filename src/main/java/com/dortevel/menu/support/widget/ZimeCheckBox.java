/*
 * CheckBox that, on platform versions before API 17, adds a scaled extra of 23 units to its left
 * padding during its first measure only. On newer versions measuring is unchanged. A padding set
 * later through setPadding replaces the adjusted value.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

/**
 * API 17 以下补上左内边距
 * 
 */
public class ZimeCheckBox extends CheckBox
{
	private boolean mLeftPaddingAdded;

	public ZimeCheckBox(Context context)
	{
		super(context);
	}

	public ZimeCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && !mLeftPaddingAdded)
		{
			// The extra is added once, to the left padding current at the first measure.
			mLeftPaddingAdded = true;
			setPadding(getPaddingLeft() + AutoLayoutUtils.scale(23), getPaddingTop(),
					getPaddingRight(), getPaddingBottom());
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
