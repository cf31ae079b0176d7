/*
 * ImageView that shows a signal-strength icon for a level. -1 selects a separate icon, and 0 to 3
 * index levelIcons, so level 2 shows the third entry. Any other level throws a RuntimeException
 * after the level field has already been updated, leaving the image unchanged.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dortevel.mango.R;

public class WifiView extends ImageView
{
	private int[] levelIcons = { R.drawable.wifi_1, R.drawable.wifi_2, R.drawable.wifi_3,
			R.drawable.wifi_4 };

	private int level;

	public WifiView(Context context)
	{
		super(context);
	}

	public WifiView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WifiView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setLevel(int level)
	{
		this.level = level;
		switch (this.level)
		{
			case -1:
				setImageResource(R.drawable.wifi_0);
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				setImageResource(levelIcons[level]);
				break;
			default:
				throw new RuntimeException("this is impossilbe");
		}
	}
}
