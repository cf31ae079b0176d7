/*
 * RadioButton that, below API 17, widens its left padding once, at its first measure, by 24 scaled
 * units rounded to whole pixels. mPaddingAdded makes every later measure skip the adjustment. On
 * newer versions onMeasure only delegates to the base class.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

/**
 * API 17 以下补上左内边距
 * 
 */
public class ZimeRadioButton extends RadioButton
{
	private boolean mPaddingAdded;

	public ZimeRadioButton(Context context)
	{
		super(context);
	}

	public ZimeRadioButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && !mPaddingAdded)
		{
			mPaddingAdded = true;
			// 内边距取整
			int padding = Math.round(AutoLayoutUtils.scale(24));
			setPadding(getPaddingLeft() + padding, getPaddingTop(), getPaddingRight(),
					getPaddingBottom());
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
