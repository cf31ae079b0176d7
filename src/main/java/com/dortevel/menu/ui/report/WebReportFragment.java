/*
 * Shows a web report page whose address is the "url" argument plus a query built from device and
 * user info, the chosen date range and a count filter. Tapping a date label opens
 * CalendarPickActivity, and the result comes back through onActivityResult, which updates the date
 * strings and millisecond fields. A text watcher keeps queryFilter current as the count field is
 * edited. The search button and every onCreateView call reload the page with the current values.
 * The inner WebReportUrl reads these fields when it builds the address, so initViews must run
 * before the first loadUrl.
 */
package com.dortevel.menu.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.support.view.MyWebView;
import com.dortevel.menu.ui.BaseFragment;

import java.util.Calendar;
import java.util.Locale;

public class WebReportFragment extends BaseFragment {
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which date label
     * launched the picker.
     */
    private static final int REQUEST_START_DATE = 0x101;
    private static final int REQUEST_END_DATE = 0x102;
    private View rootView;
    private MyWebView webView;
    private TextView startDateView;
    private TextView endDateView;

    // Url相关
    private String url; // url
    /**
     * Sent as query_filter; it starts at 1 and becomes 0 whenever the field text is not a whole
     * number.
     */
    private int queryFilter = 1; // 查询数量
    protected long startTime; // 开始时间戳毫秒
    /**
     * Exclusive end: the midnight after the chosen end day, so a single-day range spans exactly
     * DateUtils.DAY_IN_MILLIS.
     */
    protected long endTime; // 结束时间戳毫秒
    private String startDate; // 开始时间 "yyyy-MM-dd"
    private String endDate; // 结束时间 "yyyy-MM-dd"
    /**
     * Inner-class instance, so each build reads this fragment's current dates and filter.
     */
    private WebReportUrl urlBuilder = new WebReportUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused across onCreateView calls, which keeps the web view
        // and inputs. A reused view may still sit in its old parent and is detached first, because
        // a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.report_form_wechat_summary, container, false);
            initViews(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        loadUrl();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous date and label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_START_DATE:
                startDate = parseDate(data, true);
                startDateView.setText(startDate);
                break;

            case REQUEST_END_DATE:
                endDate = parseDate(data, false);
                endDateView.setText(endDate);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Reads a 1-based month: it is lowered by one for Calendar but printed unchanged, so month 3
     * and day 7 yield "...-03-07". Missing extras default to -1.
     */
    private String parseDate(Intent data, boolean isBegin) {
        int year = data.getIntExtra("year", -1);
        int month = data.getIntExtra("month", -1);
        int day = data.getIntExtra("day_of_month", -1);

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // Calendar.set leaves the milliseconds from getInstance untouched, so the result is
        // truncated to a whole second below.
        cal.set(year, month - 1, day, 0, 0, 0);
        if (isBegin) {
            startTime = cal.getTimeInMillis() / 1000L * 1000L;
        } else {
            // Adding one day makes the end exclusive, covering the whole chosen day.
            endTime = cal.getTimeInMillis() / 1000L * 1000L + DateUtils.DAY_IN_MILLIS;
        }

        // Same yyyy-MM-dd form that initDateViews produces, so both kinds of date compare and
        // display alike.
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
    }

    private void initViews(View rootView) {
        // The fragment's arguments must contain "url"; it is the base that every loadUrl call
        // prefixes to the query.
        url = getArguments().getString("url");
        initDateViews(rootView);

        EditText editText = (EditText) rootView.findViewById(R.id.et_report_wechat_count);
        editText.setText(String.valueOf(queryFilter));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Runs on every edit. Empty or non-numeric text throws NumberFormatException,
                    // which the catch turns into 0.
                    queryFilter = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    queryFilter = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do Nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do Nothing
            }
        });

        webView = (MyWebView) rootView.findViewById(R.id.my_web_view);
        final WebView innerWebView = webView.getWebView();
        innerWebView.getSettings().setJavaScriptEnabled(true);

        // The back key first walks back through the page history. Returning false when there is no
        // history lets the activity handle the key as usual.
        innerWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && innerWebView.canGoBack()) {
                    LogUtils.logDebug("onKey, goBack");
                    innerWebView.goBack();// 返回前一个页面
                    return true;
                }
                return false;
            }
        });
        // Only this button (and onCreateView) reloads; picking a date or changing the count alone
        // does not refresh the page.
        rootView.findViewById(R.id.tv_report_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });
    }

    private void initDateViews(View rootView) {
        startDateView = (TextView) rootView.findViewById(R.id.report_date_start_tv);
        endDateView = (TextView) rootView.findViewById(R.id.report_date_end_tv);
        // Both dates default to today: startTime is today's midnight, endTime the next midnight,
        // and both labels show today's date.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Dividing and multiplying by 1000 drops the leftover milliseconds, since only hour,
        // minute and second were cleared.
        startTime = (c.getTimeInMillis() / 1000L * 1000L);
        endTime = (c.getTimeInMillis() / 1000L * 1000L + DateUtils.DAY_IN_MILLIS);
        startDate = endDate = DateFormat.format("yyyy-MM-dd", startTime).toString();
        startDateView.setText(startDate);
        endDateView.setText(endDate);

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current date string, presumably to open on it, and a
                // title text.
                startActivityForResult(CalendarPickActivity.createIntent(startDate, getText(R.string.begin_time).toString()), REQUEST_START_DATE);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CalendarPickActivity.createIntent(endDate, getText(R.string.date_end).toString()), REQUEST_END_DATE);
            }
        });
    }

    private void loadUrl() {
        // The builder's output begins with "?", so the base url must not already carry a query.
        String resultUrl = url + urlBuilder.buildUrl();
        // the full url carries the access token, so only the base url is logged
        LogUtils.logDebug("url:" + url);
        webView.loadUrl(resultUrl);
    }

    /**
     * The base query is cached by the superclass, while the date and filter parts are appended
     * fresh on each call, so picker and count changes take effect at the next load.
     */
    private class WebReportUrl extends ReportUrlBuilder {

        @Override
        public String buildUrl() {
            // String concatenation makes a new string, so the cached base in the superclass stays
            // unchanged between calls.
            String result = super.buildUrl();
            result += "&beginTime=" + startDate;
            result += "&endTime=" + endDate;
            result += "&query_filter=" + queryFilter;
            return result;
        }

    }

}
