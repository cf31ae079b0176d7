/*
 * Shows a wheel date picker that starts on the date passed in as a "year-month-day" string and
 * puts the title beside it. Confirming returns the picked year, month and day to the caller with
 * RESULT_OK. Cancelling finishes without setting a result.
 */
package com.dortevel.menu.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.support.widget.time.WheelDatePicker;
import com.dortevel.menu.ui.BaseActivity;

import java.sql.Date;
import java.util.Calendar;
import java.util.Locale;

public class CalendarPickActivity extends BaseActivity {
    private WheelDatePicker picker;
    private String title;
    private TextView dateText;

    /**
     * The date string is later parsed by java.sql.Date.valueOf, so it must be in yyyy-mm-dd form;
     * any other form throws IllegalArgumentException in onCreate.
     */
    public static Intent createIntent(String date, String title) {
        Intent intent = new Intent(ZimeApp.getInstance(), CalendarPickActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timepicker);
        initViews(getWindow().getDecorView());
        // The title must be read before showDate, because showDate puts it into the label text.
        title = getIntent().getStringExtra("title");
        showDate(getIntent().getStringExtra("date"));
    }

    private void initViews(View view) {
        picker = new WheelDatePicker(view);
        dateText = (TextView) view.findViewById(R.id.text_time_data);

        view.findViewById(R.id.text_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives the default cancelled code and
                // ignores it.
                finish();
            }
        });

        view.findViewById(R.id.text_time_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller reads these values under the keys "year", "month" and "day_of_month",
                // and its own comment treats the month as 1 to 12.
                intent.putExtra("year", picker.getYear());
                intent.putExtra("month", picker.getMonth());
                intent.putExtra("day_of_month", picker.getDay());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showDate(String date) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the month read on the next line is one less than the
        // month in the string.
        calendar.setTime(Date.valueOf(date));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker receives that zero-based month, while the label below adds 1 back; for
        // example, "2020-03-07" becomes month 2 here and "03" in the text.
        picker.setDate(year, month, day);
        date = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, day);
        dateText.setText(title + " " + date);
    }
}
