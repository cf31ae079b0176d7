/*
 * Lets the user pick a date with three cyclic wheels for year, month and day, plus cancel and save
 * buttons. Wheel positions are zero-based indexes: year index 0 is minYear, the month index equals
 * the Calendar month, and the day index is the day minus one. When the year or month wheel
 * changes, and inside setDate, the day wheel gets a new adapter sized to that month, with 28 or 29
 * days for February by the Gregorian leap rule. The buttons only notify the SelectorCallback, and
 * the callback reads the value with getDate.
 */
package com.dortevel.menu.support.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日选择器
 */
public class DateSelector extends AutoLinearLayout {

    /**
     * The year wheel covers minYear through maxYear inclusive; setDate turns a year into an index
     * as year minus minYear, so it expects years in this range.
     */
    private static int minYear = 2015;
    private static int maxYear = 2035;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private Button cancelButton;
    private Button saveButton;

    private SelectorCallback callback;

    /**
     * Months with 31 and 30 days as one-based strings; the code looks up the wheel index plus one
     * as a string, and February is the only month in neither list.
     */
    String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
    final List<String> longMonthList = Arrays.asList(longMonths);
    String[] shortMonths = { "4", "6", "9", "11" };
    final List<String> shortMonthList = Arrays.asList(shortMonths);

    public DateSelector(Context context) {
        super(context);
        initView(context);
    }

    public DateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.date_selector, this, true);
        yearWheel = (WheelView) findViewById(R.id.year);
        yearWheel.setAdapter(new NumberWheelAdapter(minYear, maxYear));
        yearWheel.setCyclic(true);
        yearWheel.setVisibleItems(4);

        monthWheel = (WheelView) findViewById(R.id.month);
        monthWheel.setAdapter(new NumberWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setVisibleItems(4);

        dayWheel = (WheelView) findViewById(R.id.day);
        // Starts with 30 days until a listener or setDate sizes it to the actual month.
        dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(4);

        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: index 1 gives 2016, which is divisible by 4 and not by 100, so February
                // gets 29 days; index 2 gives 2017, so it gets 28.
                int year = minYear + newValue;
                // The year only matters for February, but the day adapter is replaced for every
                // month.
                if (longMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumberWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                        dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
                } else {
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        dayWheel.setAdapter(new NumberWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumberWheelAdapter(1, 28));
                    }
                }
            }
        };

        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The index is zero-based, so index 1 is month 2, February, which is the only case
                // that reads the year wheel.
                int m = newValue + 1;
                if (longMonthList.contains(String.valueOf(m))) {
                    dayWheel.setAdapter(new NumberWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(m))) {
                        dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
                            || (yearWheel.getCurrentItem() + minYear) % 400 == 0)
                        dayWheel.setAdapter(new NumberWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumberWheelAdapter(1, 28));
                }
            }
        };

        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);

        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSave();
                }
            }
        });
    }

    /**
     * month is zero-based like Calendar.MONTH and day is one-based; the day adapter is resized
     * before the day index is set, so that day 31 has a slot in long months.
     */
    public void setDate(int year, int month, int day) {
        yearWheel.setCurrentItem(year - minYear);
        monthWheel.setCurrentItem(month);
        if (longMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumberWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
        } else {
            // Here year is the real year, not a wheel index, so the leap test uses it directly.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayWheel.setAdapter(new NumberWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumberWheelAdapter(1, 28));
            }
        }
        dayWheel.setCurrentItem(day - 1);
    }



    /**
     * Example: indexes 9, 1 and 28 give 2024, Calendar month 1 (February) and day 29 at midnight;
     * Calendar.set does not touch milliseconds, so they keep the value from getInstance.
     */
    public Calendar getDate() {
        int year = yearWheel.getCurrentItem() + minYear;
        int month = monthWheel.getCurrentItem();
        int day_of_month = dayWheel.getCurrentItem() + 1;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day_of_month, 0, 0, 0);
        return calendar;
    }

    public void setCallBack(SelectorCallback callback) {
        this.callback = callback;
    }

    public interface SelectorCallback {
        public void onCancel();

        public void onSave();
    }
}
