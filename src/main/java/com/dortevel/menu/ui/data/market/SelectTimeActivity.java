/*
 * Lets the user pick an hour and a minute on two wheels. They start from the time passed in by the
 * caller, or from the current clock time if either part is -1. The choice returns as hour and
 * minute extras with RESULT_OK.
 */
package com.dortevel.menu.ui.data.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.support.widget.time.WheelView;
import com.dortevel.menu.support.widget.time.NumberWheelAdapter;
import com.dortevel.menu.ui.RightWrapDialog;

import java.util.Calendar;

public class SelectTimeActivity extends RightWrapDialog {
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/*
	 * @see com.dortevel.menu.ui.RightWrapDialog#onCreate(android.os.Bundle)
	 */
	@SuppressLint("RtlHardcoded")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shifts the window 50dp along x, converted to pixels for the screen density.
		getWindow().getAttributes().x = DensityUtils.dip2px(getContext(), 50.0F);
		setContentView(R.layout.basic_market_setting_select_time);
		setFinishOnTouchOutside(false);

		hourWheel = (WheelView) findViewById(R.id.hour);
		hourWheel.setAdapter(new NumberWheelAdapter(1, 24, "%02d"));// 小时范围1-24
		hourWheel.setCyclic(true);// 可循环滚动
		hourWheel.setVisibleItems(4);// 设置显示行数

		minuteWheel = (WheelView) findViewById(R.id.minute);
		minuteWheel.setAdapter(new NumberWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setVisibleItems(4);
		int hour = getIntent().getIntExtra("hour", -1);
		int minute = getIntent().getIntExtra("minute", -1);
		if (hour == -1 || minute == -1) {
			Calendar calendar = Calendar.getInstance();
			hour = calendar.get(Calendar.HOUR_OF_DAY);// 24小时制
			minute = calendar.get(Calendar.MINUTE);
		}
		// The hour wheel starts at 1, so its item index is hour minus one; hour 8 is item 7, and
		// selectTime adds the one back.
		hourWheel.setCurrentItem(hour - 1);
		// The minute wheel starts at 0, so its index equals the minute.
		minuteWheel.setCurrentItem(minute);
	}

	/**
	 * Finishing without setResult leaves the caller's chosen time unchanged.
	 */
	public void closeWindows(View view) {
		finish();
	}

	public void selectTime(View view) {
		Intent intent = new Intent();
		intent.putExtra("hour", hourWheel.getCurrentItem() + 1);
		intent.putExtra("minute", minuteWheel.getCurrentItem());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
