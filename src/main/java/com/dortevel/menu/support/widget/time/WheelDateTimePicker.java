/*
 * Drives five wheel views found inside a host view (year, month, day, hour and minute) and formats
 * the selection as text. setDateTime must run before getDateTimeText, because it looks up the
 * wheels and stores them in the fields the formatter reads. Year and month change listeners
 * rebuild the day range to match the chosen month and leap year. The year bounds are static and
 * settable, so all instances share them. The initial index and the listeners' index-to-year
 * mapping read the bounds at the moment they run.
 */
package com.dortevel.menu.support.widget.time;

import android.view.View;

import com.dortevel.mango.R;

import java.util.Arrays;
import java.util.List;

/**
 * 时间日期滚轮控件公共类
 */
public class WheelDateTimePicker {

    private View view;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * Mutable statics, so a change through setMinYear or setMaxYear affects every picker. It
     * belongs before setDateTime, which takes the year adapter range and the index offset from
     * these values.
     */
    private static int MIN_YEAR = 1990, MAX_YEAR = 2100;
    /**
     * Chooses between the two branches of getDateTimeText; it is set only through the
     * constructors.
     */
    private boolean compact = false;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public static int getMinYear() {
        return MIN_YEAR;
    }

    public static void setMinYear(int minYear) {
        MIN_YEAR = minYear;
    }

    public static int getMaxYear() {
        return MAX_YEAR;
    }

    public static void setMaxYear(int maxYear) {
        MAX_YEAR = maxYear;
    }

    /**
     * Both constructors store the view directly and again through setView, with the same effect;
     * this one leaves compact false.
     */
    public WheelDateTimePicker(View view) {
        this.view = view;
        this.compact = false;
        setView(view);
    }

    public WheelDateTimePicker(View view, boolean compact) {
        this.view = view;
        this.compact = compact;
        setView(view);
    }

    /**
     * 设置初始日期
     */
    private void setDate(int year, int month, int day) {
        // Date-only entry that puts the hour and minute wheels at 0.
        setDateTime(year, month, day, 0, 0);
    }

    /**
     * 设置初始日期，包括年，月，日
     */
    @SuppressWarnings("unchecked")
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        // 日期
        String[] thirtyOne = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        // month is zero-based, because it is the month wheel index and month + 1 is checked
        // against the lists. day is one-based; hour (0-23) and minute (0-59) are used directly as
        // their wheel indexes.
        String[] thirty = new String[]{"4", "6", "9", "11"};
        final List<String> thirtyOneList = Arrays.asList(thirtyOne);
        final List<String> thirtyList = Arrays.asList(thirty);

        yearWheel = (WheelView) view.findViewById(R.id.year);
        NumberWheelAdapter yearAdapter = new NumberWheelAdapter(MIN_YEAR, MAX_YEAR);
        yearWheel.setAdapter(yearAdapter);// 设置"年"的显示数据
        yearWheel.setCyclic(true);// 可循环滚动
        // Turns the year into an index, e.g. 2000 with MIN_YEAR 1990 is index 10.
        yearWheel.setCurrentItem(year - MIN_YEAR);

        monthWheel = (WheelView) view.findViewById(R.id.month);
        NumberWheelAdapter monthAdapter = new NumberWheelAdapter(1, 12);
        monthWheel.setAdapter(monthAdapter);// 设置"月"的显示数据
        monthWheel.setCyclic(true);// 可循环滚动
        monthWheel.setCurrentItem(month);

        dayWheel = (WheelView) view.findViewById(R.id.day);
        dayWheel.setCyclic(true);// 可循环滚动
        NumberWheelAdapter dayAdapter;
        // 31 or 30 days come from the month lists, otherwise February: 29 when the year is
        // divisible by 4 but not 100, or by 400 (2000 gives 29, 2100 gives 28), else 28.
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

        hourWheel = (WheelView) view.findViewById(R.id.hour);
        NumberWheelAdapter adapterHour = new NumberWheelAdapter(0, 23);
        hourWheel.setAdapter(adapterHour);// 设置"时"的显示数据
        hourWheel.setCyclic(true);// 可循环滚动
        // Hour and minute ranges start at 0, so value and index are the same and no offset is
        // needed when reading them back.
        hourWheel.setCurrentItem(hour);

        minuteWheel = (WheelView) view.findViewById(R.id.minute);
        NumberWheelAdapter adapterMinute = new NumberWheelAdapter(0, 59);
        minuteWheel.setAdapter(adapterMinute);// 设置"分"的显示数据
        minuteWheel.setCyclic(true);// 可循环滚动
        minuteWheel.setCurrentItem(minute);

        // Recomputes the day range from the month wheel's current index and the new year (newValue
        // + MIN_YEAR); only the February branch depends on the year.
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
                // (index 1 gives 2, February); the leap test adds MIN_YEAR to the year wheel's
                // index.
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
     * 返回带格式化分隔符的日期时间字符串
     */
    public String getDateTimeText() {
        // Reads every wheel at call time, so the text reflects the current scroll positions.
        // Numbers are not zero-padded: minute index 5 appears as 5, not 05.
        StringBuffer sb = new StringBuffer();
        // The compact and non-compact branches build the same year/month/day hour:minute string.
        if (!compact) {
            sb.append((yearWheel.getCurrentItem() + MIN_YEAR)).append("/")
                    .append((monthWheel.getCurrentItem() + 1)).append("/")
                    .append((dayWheel.getCurrentItem() + 1)).append(" ")
                    .append(hourWheel.getCurrentItem()).append(":")
                    .append(minuteWheel.getCurrentItem());
        } else {
            sb.append((yearWheel.getCurrentItem() + MIN_YEAR)).append("/")
                    .append((monthWheel.getCurrentItem() + 1)).append("/")
                    .append((dayWheel.getCurrentItem() + 1)).append(" ")
                    .append(hourWheel.getCurrentItem()).append(":")
                    .append(minuteWheel.getCurrentItem());
        }
        return sb.toString();
    }
}
