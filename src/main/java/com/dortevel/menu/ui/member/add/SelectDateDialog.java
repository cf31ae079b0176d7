/*
 * A dialog-style activity where the user picks a date on three wheels for year, month and day. It
 * returns the date under EXTRA_DATE with RESULT_OK. The "type" extra picks the year span: with 1
 * the wheel runs from the current year 150 years forward, and with any other value it runs 150
 * years back. The base year read in initWheels is captured by the listeners, updateDays and
 * getSelectedDate, and all of them turn a wheel index back into a year in the same way. Changing
 * the month or the year resets the day wheel to the month's length, with leap years taken into
 * account for February.
 */
package com.dortevel.menu.ui.member.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.support.widget.time.NumberWheelAdapter;
import com.dortevel.menu.support.widget.time.OnWheelChangedListener;
import com.dortevel.menu.support.widget.time.WheelView;
import com.dortevel.menu.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择日期
 */
public class SelectDateDialog extends BaseActivity {
    /**
     * Key of the Date extra in the result Intent; the value can be null if parsing fails.
     */
    public static final String EXTRA_DATE = "date";
    /**
     * 年份差距
     */
    private int yearRange = 150;
    /**
     * 日历类型：1是增加 其他是减少
     */
    private int type;

    /**
     * Pass type 1 for future years. initViews reads the extra with a default of 0, so an Intent
     * without it gives past years.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, SelectDateDialog.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with right gravity, this sets the window's x offset to 50dp, and the window
        // wraps its content.
        getWindow().getAttributes().x = DensityUtils.dp2px(this, 50.0F);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.RIGHT);
        // Taps outside do not dismiss the dialog, so it ends only through the close or save
        // button.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.select_date_dialog);
        initViews();
    }

    private void initViews() {
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.select_time2_ll).setVisibility(View.VISIBLE);
        initWheels(new Date());
    }

    private void initWheels(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // The base year is fixed here. With type 1, year index i stands for year + i. Otherwise it
        // stands for year - 150 + i.
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so month is both the month wheel's index and one less than
        // the month number used in the lookups below.
        int month = c.get(Calendar.MONTH);// 得到当前的月份，从0开始
        int day = c.get(Calendar.DATE);// 得到当前的天数
        // These sets hold month numbers as strings, so each lookup passes String.valueOf(index +
        // 1).
        final String[] monthNumbersOf31Days = {"1", "3", "5", "7", "8", "10", "12"};// 31天的月份的集合
        final String[] monthNumbersOf30Days = {"4", "6", "9", "11"};// 30天的月份的集合
        final List<String> monthsOf31Days = Arrays.asList(monthNumbersOf31Days);
        final List<String> monthsOf30Days = Arrays.asList(monthNumbersOf30Days);


        final WheelView yearWv = (WheelView) findViewById(R.id.year2);
        if (type == 1) {
            // The forward range has 151 entries, and index 0 is the current year.
            yearWv.setAdapter(new NumberWheelAdapter(year, yearRange + year));
            yearWv.setCurrentItem(0);
        } else {
            yearWv.setAdapter(new NumberWheelAdapter(year - yearRange, year));
            // In the backward range, index 150 (yearRange) is the current year, which is the last
            // entry.
            yearWv.setCurrentItem(yearRange);
        }

        yearWv.setCyclic(true);
        yearWv.setVisibleItems(4);

        final WheelView monthWv = (WheelView) findViewById(R.id.month2);
        monthWv.setAdapter(new NumberWheelAdapter(1, 12));
        monthWv.setCyclic(true);
        monthWv.setCurrentItem(month);
        monthWv.setVisibleItems(4);
        final WheelView dayWv = (WheelView) findViewById(R.id.day2);
        // This 1–30 adapter is a default, replaced just below to fit the current month.
        dayWv.setAdapter(new NumberWheelAdapter(1, 30));
        dayWv.setCyclic(true);
        dayWv.setVisibleItems(4);
        if (monthsOf31Days.contains(String.valueOf(month + 1))) {
            dayWv.setAdapter(new NumberWheelAdapter(1, 31));

        } else if (monthsOf30Days.contains(String.valueOf(month + 1))) {
            dayWv.setAdapter(new NumberWheelAdapter(1, 30));

        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                dayWv.setAdapter(new NumberWheelAdapter(1, 29));
            else
                dayWv.setAdapter(new NumberWheelAdapter(1, 28));

        }
        // Days are 1-based and wheel indices are 0-based, so day 15 sits at index 14.
        dayWv.setCurrentItem(day - 1);

        // When the year changes, the day count is rebuilt for the month now shown. Only February
        // depends on the year, so only that branch calls updateDays.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (monthsOf31Days.contains(String.valueOf(monthWv.getCurrentItem() + 1))) {
                    dayWv.setAdapter(new NumberWheelAdapter(1, 31));
                } else if (monthsOf30Days.contains(String.valueOf(monthWv.getCurrentItem() + 1))) {
                    dayWv.setAdapter(new NumberWheelAdapter(1, 30));
                } else {
                    updateDays(year, yearWv, dayWv);
                }

            }
        };
        // When the month changes, the new month index comes from newValue, and a value of 1
        // (February) falls through to the year-dependent count.
        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (monthsOf31Days.contains(String.valueOf(newValue + 1))) {
                    dayWv.setAdapter(new NumberWheelAdapter(1, 31));
                } else if (monthsOf30Days.contains(String.valueOf(newValue + 1))) {
                    dayWv.setAdapter(new NumberWheelAdapter(1, 30));
                } else {
                    updateDays(year, yearWv, dayWv);
                }

            }
        };
        yearWv.addChangingListener(listener);
        monthWv.addChangingListener(monthListener);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the Date from the current indices of the three wheels plus the captured
                // base year.
                Date date = getSelectedDate(yearWv, monthWv, dayWv, year);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DATE, date);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Here year is a local copy, so adding the offset does not change the caller's base year. For
     * example, with type 0 and year index 148, the result is base - 2.
     */
    private void updateDays(int year, WheelView yearWv, WheelView dayWv) {
        if (type == 1) {
            year += yearWv.getCurrentItem();
        } else {
            year += yearWv.getCurrentItem() - yearRange;
        }
        // 闰年
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            dayWv.setAdapter(new NumberWheelAdapter(1, 29));
        else
            dayWv.setAdapter(new NumberWheelAdapter(1, 28));
    }

    /**
     * 获取选中的日期
     */
    private Date getSelectedDate(WheelView yearWv, WheelView monthWv, WheelView dayWv, int year) {
        // Builds the text "year/month/day" from the indices. For example, with type 1, year index
        // 3, month index 1 and day index 27, it gives "base+3/2/28".
        StringBuilder sb = new StringBuilder();
        if (type == 1) {
            sb.append(year + yearWv.getCurrentItem()).append("/")
                    .append(monthWv.getCurrentItem() + 1).append("/")
                    .append(dayWv.getCurrentItem() + 1).append("");
        } else {
            sb.append((year - yearRange + yearWv.getCurrentItem())).append("/")
                    .append(monthWv.getCurrentItem() + 1).append("/")
                    .append(dayWv.getCurrentItem() + 1).append("");
        }
        // Single-digit months and days still parse against MM/dd, and the result is midnight in
        // the default time zone. On a parse failure the trace is printed and null is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = format.parse(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
