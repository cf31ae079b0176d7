/*
 * Tab-like button made of a text label and an underline view, inflated from a fixed layout. Call
 * setColors before setFocus, because both colors start at 0 and setFocus applies them to the text.
 * When focused it shows the selected color with a visible underline; otherwise it shows the normal
 * color with the line hidden.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;

/**
 * 下划线键
 * 
 */
public class UnderLineButton extends AutoLinearLayout
{
	private TextView nameView;

	private View lineView;

	private int normalColor;

	private int selectedColor;

	public UnderLineButton(Context context)
	{
		super(context);
		initViews(context);
	}

	public UnderLineButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public UnderLineButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.under_line_button, this, true);

		nameView = (TextView) findViewById(R.id.tv_name);
		lineView = findViewById(R.id.iv_line);
	}

	public void setColors(int normalColor, int selectedColor)
	{
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		// The underline only ever uses the selected color, so setting it here once covers every
		// focused state.
		lineView.setBackgroundColor(selectedColor);
	}

	public void setName(String title)
	{
		nameView.setText(title);
	}

	public void setFocus(boolean focus)
	{
		if (focus)
		{
			nameView.setTextColor(selectedColor);
			lineView.setVisibility(View.VISIBLE);
		}
		else
		{
			nameView.setTextColor(normalColor);
			// INVISIBLE keeps the line's space in the layout, which GONE would remove.
			lineView.setVisibility(View.INVISIBLE);
		}

	}

}
