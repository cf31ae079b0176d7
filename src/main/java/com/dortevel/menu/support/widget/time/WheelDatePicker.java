/*
 * Binds three wheel views inside the given view to year, month and day number ranges, and keeps
 * the day range in step with the chosen month and year. setDate must run before any getter,
 * because it looks up the wheels and stores them in the fields the getters read. Two change
 * listeners rebuild the day adapter whenever the year or month wheel moves, choosing 31, 30, 29 or
 * 28 days from the month lists and the leap-year rule.
 */
package com.dortevel.menu.support.widget.time;

import android.view.View;

import com.dortevel.mango.R;

import java.util.Arrays;
import java.util.List;

import junit.framework.Assert;

/**
 * 时间日期滚轮控件公共类
 */
public class WheelDatePicker {
	private View view;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Bounds of the year wheel; a year maps to wheel index year - MIN_YEAR, so 1990 is index 0 and
	 * 2100 is index 110.
	 */
	private static final int MIN_YEAR = 1990, MAX_YEAR = 2100;

	public WheelDatePicker(View view) {
		this.view = view;
	}

	/**
	 * 设置初始日期，包括年，月，日
	 */
	@SuppressWarnings("unchecked")
	public void setDate(int year, int month, int day) {
		// Throws junit's AssertionFailedError for a year outside the wheel range before any view
		// is touched. month is zero-based (0 is January), because it is used directly as the month
		// wheel index and month + 1 is matched against the lists, while day is one-based.
		Assert.assertTrue(MIN_YEAR <= year && year <= MAX_YEAR);
		// 日期
		String[] thirtyOne = new String[]{"1", "3", "5", "7", "8", "10", "12"};
		String[] thirty = new String[]{"4", "6", "9", "11"};
		// Month numbers are kept as strings, so each lookup first converts the one-based month
		// with String.valueOf.
		final List<String> thirtyOneList = Arrays.asList(thirtyOne);
		final List<String> thirtyList = Arrays.asList(thirty);

		yearWheel = (WheelView) view.findViewById(R.id.year);
		NumberWheelAdapter yearAdapter = new NumberWheelAdapter(MIN_YEAR, MAX_YEAR);
		yearWheel.setAdapter(yearAdapter);// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setCurrentItem(year - MIN_YEAR);

		monthWheel = (WheelView) view.findViewById(R.id.month);
		NumberWheelAdapter monthAdapter = new NumberWheelAdapter(1, 12);
		monthWheel.setAdapter(monthAdapter);// 设置"月"的显示数据
		monthWheel.setCyclic(true);// 可循环滚动
		monthWheel.setCurrentItem(month);

		dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setCyclic(true);// 可循环滚动
		NumberWheelAdapter dayAdapter;
		// Day count follows the month: 31 or 30 from the lists, otherwise February, which gets 29
		// in a leap year (divisible by 4 but not 100, or by 400): 2000 gives 29, 2100 gives 28.
		if (thirtyOneList.contains(String.valueOf(month + 1))) {
			dayAdapter = new NumberWheelAdapter(1, 31);
			dayWheel.setAdapter(dayAdapter);
		} else if (thirtyList.contains(String.valueOf(month + 1))) {
			dayAdapter = new NumberWheelAdapter(1, 30);
			dayWheel.setAdapter(dayAdapter);
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				dayAdapter = new NumberWheelAdapter(1, 29);
			else
				dayAdapter = new NumberWheelAdapter(1, 28);
			dayWheel.setAdapter(dayAdapter);
		}
		// day is one-based, so day 1 selects index 0.
		dayWheel.setCurrentItem(day - 1);

		// Recomputes the day range from the month wheel's current index and the new year. Only the
		// February branch depends on the year, but all three cases are checked.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + MIN_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				NumberWheelAdapter dayAdapter;
				if (thirtyOneList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayAdapter = new NumberWheelAdapter(1, 31);
					dayWheel.setAdapter(dayAdapter);
				} else if (thirtyList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayAdapter = new NumberWheelAdapter(1, 30);
					dayWheel.setAdapter(dayAdapter);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0))
						dayAdapter = new NumberWheelAdapter(1, 29);
					else
						dayAdapter = new NumberWheelAdapter(1, 28);
					dayWheel.setAdapter(dayAdapter);
				}
			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the month wheel index, so year_num holds the one-based month here
				// (index 1 gives 2, February); the leap test reads the year from the year wheel
				// instead.
				int year_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				NumberWheelAdapter dayAdapter;
				if (thirtyOneList.contains(String.valueOf(year_num))) {
					dayAdapter = new NumberWheelAdapter(1, 31);
					dayWheel.setAdapter(dayAdapter);
				} else if (thirtyList.contains(String.valueOf(year_num))) {
					dayAdapter = new NumberWheelAdapter(1, 30);
					dayWheel.setAdapter(dayAdapter);
				} else {
					if (((yearWheel.getCurrentItem() + MIN_YEAR) % 4 == 0 && (yearWheel.getCurrentItem() + MIN_YEAR)
							% 100 != 0)
							|| ((yearWheel.getCurrentItem() + MIN_YEAR) % 400 == 0))
						dayAdapter = new NumberWheelAdapter(1, 29);
					else
						dayAdapter = new NumberWheelAdapter(1, 28);
					dayWheel.setAdapter(dayAdapter);
				}
			}
		};

		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
	}

	/**
	 * 返回选择的年份
	 */
	public int getYear() {
		// The getters map indexes back: the year adds MIN_YEAR, and month and day add 1, so
		// getMonth is one-based even though setDate takes a zero-based month.
		return yearWheel.getCurrentItem() + MIN_YEAR;
	}

	/**
	 * 返回选择的月份
	 */
	public int getMonth() {
		return monthWheel.getCurrentItem() + 1;
	}

	/**
	 * 返回选择的日
	 */
	public int getDay() {
		return dayWheel.getCurrentItem() + 1;
	}
}
