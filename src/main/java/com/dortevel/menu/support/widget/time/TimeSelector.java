/*
 * Lets the user pick a date and a time of day with five cyclic wheels, year, month, day, hour and
 * minute, plus cancel and save buttons. Year index 0 is minYear, the month index is the Calendar
 * month, the day index is the day minus one, and the hour and minute indexes equal their values.
 * Changing the year or month wheel gives the day wheel a new adapter with the right number of days
 * for that month, and setTime does the same before it places the day. The buttons only notify the
 * SelectorCallback, and the callback reads the value with getTime.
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
 * 年月日时分选择器
 */
public class TimeSelector extends AutoLinearLayout {

    /**
     * The year wheel spans minYear to maxYear inclusive; setTime turns a year into an index by
     * subtracting minYear, so it expects years in this range.
     */
    private static int minYear = 2015;
    private static int maxYear = 2035;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private Button cancelButton;
    private Button saveButton;

    private SelectorCallback callback;

    /**
     * One-based month numbers as strings; a wheel index plus one is looked up here, and February,
     * found in neither list, takes the leap year branch.
     */
    String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
    final List<String> longMonthList = Arrays.asList(longMonths);
    String[] shortMonths = { "4", "6", "9", "11" };
    final List<String> shortMonthList = Arrays.asList(shortMonths);

    public TimeSelector(Context context) {
        super(context);
        initView(context);
    }

    public TimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.time_selector, this, true);
        yearWheel = (WheelView) findViewById(R.id.year);
        yearWheel.setAdapter(new NumberWheelAdapter(minYear, maxYear));
        yearWheel.setCyclic(true);
        yearWheel.setVisibleItems(4);

        monthWheel = (WheelView) findViewById(R.id.month);
        monthWheel.setAdapter(new NumberWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setVisibleItems(4);

        dayWheel = (WheelView) findViewById(R.id.day);
        // Starts with 30 days until a listener or setTime sizes it to the actual month.
        dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(4);

        hourWheel = (WheelView) findViewById(R.id.hour);
        // Hours 0 to 23 and minutes 0 to 59 start at 0, so each wheel index is the value itself
        // and needs no offset in setTime or getTime.
        hourWheel.setAdapter(new NumberWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        hourWheel.setVisibleItems(4);

        minuteWheel = (WheelView) findViewById(R.id.minute);
        minuteWheel.setAdapter(new NumberWheelAdapter(0, 59));
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(4);

        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: index 5 gives 2020, divisible by 4 and not by 100, so February gets 29
                // days; index 6 gives 2021 and 28 days.
                int year = minYear + newValue;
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
                // Index 1 is February, the only month whose length depends on the current year
                // wheel.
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
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSave();
                }
            }
        });
    }


    /**
     * month is zero-based like Calendar.MONTH, day is one-based, hour is 0 to 23 and minute is 0
     * to 59.
     */
    public void setTime(int year, int month, int day, int hour, int minute) {
        yearWheel.setCurrentItem(year - minYear);
        monthWheel.setCurrentItem(month);
        // The day adapter is replaced before the day index is set, so that day 31 has a slot in
        // long months.
        if (longMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumberWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
        } else {
            // year is the real year here, not a wheel index, so the leap test uses it as given.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayWheel.setAdapter(new NumberWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumberWheelAdapter(1, 28));
            }
        }
        // Example: day 15 selects index 14 on the day wheel.
        dayWheel.setCurrentItem(day - 1);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Example: indexes 9, 11, 30, 18 and 45 give 31 December 2024 at 18:45.
     */
    public Calendar getTime() {
        Calendar calendar = Calendar.getInstance();
        // The five-argument Calendar.set leaves seconds and milliseconds as getInstance set them,
        // so the result is not rounded to the minute.
        calendar.set(
                yearWheel.getCurrentItem() + minYear,
                monthWheel.getCurrentItem(),
                dayWheel.getCurrentItem() + 1,
                hourWheel.getCurrentItem(),
                minuteWheel.getCurrentItem());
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
