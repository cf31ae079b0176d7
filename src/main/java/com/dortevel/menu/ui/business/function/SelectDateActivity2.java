/*
 * Shows a wheel date-time picker that opens at the time from the "time" intent extra and returns
 * the chosen time to its caller. A background thread started through SelectDateRunnable calls
 * pollPicker, which every 300 ms reads the picker's text and posts it to updateHandler. The
 * handler parses that text again and refreshes selectedText, rawTime and the label. Cancel
 * finishes with no result, and confirm returns rawTime under "newdata" with RESULT_OK. Clearing
 * running, on either button or in onDestroy, ends the polling loop.
 */
package com.dortevel.menu.ui.business.function;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.support.widget.time.WheelDateTimePicker;
import com.dortevel.menu.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 选择日期。
 */
public class SelectDateActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm";

    /**
     * The polling loop runs while this is true. Cancel, confirm and destroy clear it so the
     * background thread ends.
     */
    private volatile boolean running = true;
    private WheelDateTimePicker timePicker;
    private TextView timeText;
    private String selectedText;
    private String rawTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false); // 禁止触摸空白出 dismiss
        setContentView(R.layout.timepicker2);
        // setupPicker must run after setContentView, because it looks up its views in the inflated
        // layout.
        setupPicker(findViewById(R.id.time_picker2));
    }

    @Override
    protected void onDestroy() {
        running = false;
        // Drops queued update messages so that the handler does not write to timeText after
        // destruction.
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setupPicker(View container) {
        timePicker = new WheelDateTimePicker(container);
        Calendar cal = Calendar.getInstance();
        String time = getIntent().getStringExtra("time");
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN, Locale
                .getDefault());
        try {
            cal.setTime(formatter.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based: the picker gets it unchanged, and only the shown strings
        // add one.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        timePicker.setDateTime(year, month, day, hour, minute);
        // 初始化时间
        String newstr = (month + 1 < 10 ? "0" + (month + 1) : "" + (month + 1));
        selectedText = year + getString(R.string.year) + newstr
                + getString(R.string.month) + day + getString(R.string.day) + " "
                + hour + getString(R.string.hour) + minute
                + getString(R.string.minute);
        // Only the month is zero-padded. For March, MONTH is 2, so newstr is "03", while day 5,
        // hour 9 and minute 7 stay "5 9:7".
        rawTime = year + "/" + newstr + "/" + day + " " + hour + ":" + minute;
        ((TextView) container.findViewById(R.id.text_time_cancel))
                .setOnClickListener(this);
        ((TextView) container.findViewById(R.id.text_time_sure))
                .setOnClickListener(this);
        timeText = ((TextView) container.findViewById(R.id.text_time_data));
        timeText.setText(selectedText);
        // Polling starts only after timeText is assigned, because the handler writes to it.
        startPickerPolling();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage can update the views.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // pollPicker always sets arg1 to 1, and any other message is ignored.
            if (1 == msg.arg1) {
                String time = (String) msg.obj;
                GregorianCalendar cal = new GregorianCalendar();
                SimpleDateFormat formatter = new SimpleDateFormat(
                        DATE_TIME_PATTERN,
                        Locale.getDefault());
                try {
                    cal.setTime(formatter.parse(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                String newstr = (month + 1 < 10 ? "0" + (month + 1) : ""
                        + (month + 1));
                selectedText = year + getString(R.string.year) + newstr
                        + getString(R.string.month) + day
                        + getString(R.string.day) + " " + hour
                        + getString(R.string.hour) + minute
                        + getString(R.string.minute);
                rawTime = year + "/" + newstr + "/" + day + " " + hour + ":"
                        + minute;
                timeText.setText(selectedText);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_time_cancel:
                // The caller gets no result, so it sees the default RESULT_CANCELED.
                running = false;
                finish();
                break;

            case R.id.text_time_sure:
                running = false;
                Intent intent = new Intent();
                // The caller reads the confirmed time from "newdata", in the rawTime format built
                // above.
                intent.putExtra("newdata", rawTime);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    private void startPickerPolling() {
        new Thread(SelectDateRunnable.of(this)).start();
    }

    // 每 300 毫秒读取一次选择器的时间并交给 Handler 刷新显示
    final void pollPicker() {
        // An interrupt only prints its exception and the loop goes on, so only running stops it.
        while (running) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.arg1 = 1;
            msg.obj = timePicker.getDateTimeText();
            updateHandler.sendMessage(msg);
        }
    }

}
