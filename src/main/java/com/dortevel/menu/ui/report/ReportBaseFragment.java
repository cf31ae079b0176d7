/*
 * Provides the base for paged report screens. It builds a header row of column titles for the
 * subclass's report type, lets the user choose a date range through CalendarPickActivity, and
 * requests pages of pageSize rows starting at offset. Each page is appended as numbered table
 * rows, and a totals row is added once a page comes back short. The show* flags are read only
 * once, inside setContentView, so they must be set before it. The search button, the load-more
 * listener and the response callbacks share the offset, data and date fields.
 */
package com.dortevel.menu.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.report.ReportRequest;
import com.dortevel.menu.model.cloud.report.ReportResponse;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.task.PrintTask;
import com.dortevel.menu.support.view.LoadMoreListView;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.ReportTable;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter.TableCell;
import com.dortevel.menu.ui.report.adapter.TableRowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Each E supplies, through toArray, the values for every column after the leading row-number
 * column.
 */
public abstract class ReportBaseFragment<E extends BaseReportBean> extends ProgressFragment {
    /**
     * Request codes tell onActivityResult which date label opened the picker.
     */
    private static final int REQUEST_BEGIN_DATE = 257;
    private static final int REQUEST_END_DATE = 258;
    /**
     * A page that returns exactly this many rows means more may follow; a shorter page ends
     * paging.
     */
    protected final int pageSize = 14;
    /**
     * Number of rows already loaded, used as the next request's offset. It is reset to 0 by
     * setupTable and by each search, and grown by appendData.
     */
    protected int offset;
    /**
     * Equal to the number of header titles, and it includes the row-number column. Each bean's
     * toArray must therefore yield at least columnCount - 1 values.
     */
    protected int columnCount = 0;
    /**
     * Milliseconds at local midnight of the begin day. endTime is the midnight after the end day,
     * so the range includes the whole end day.
     */
    protected long beginTime;
    protected long endTime;

    protected LoadMoreListView listView;
    protected List<E> data = new ArrayList<>();
    protected ReportTableAdapter adapter;
    protected Boolean hasBusinessData;
    /**
     * Maps a zero-based index into a bean's toArray values to a STATISTIC_TYPE ordinal. While it
     * is null or empty, no totals row is built.
     */
    protected HashMap<Integer, Integer> statisticTypes = null;

    /**
     * Both dates are yyyy-MM-dd strings sent with the request and passed on to the picker,
     * printing and email.
     */
    private String beginDate;
    private String endDate;
    private TextView startDateView;
    private TextView endDateView;
    private TableRowLayout headerLayout;
    private HorizontalScrollView scrollView;
    private View netFailedLayout;
    private TextView netFailedText;

    private int headerColor;
    private ReportRequest request;
    private PostTask postTask;
    private SpinnerTextView<MarketBean> marketSpinner;

    /**
     * These flags decide which optional views initViews wires up, so setters must run before
     * setContentView.
     */
    private boolean showHeader = true;
    private boolean showScroll = false;
    private boolean showMarket = false;
    private boolean showList = true;

    @Override
    public void setContentView(View contentView) {
        // initViews runs right after the base class takes the view, so every view is bound as soon
        // as a subclass sets its content.
        super.setContentView(contentView);
        initViews(contentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so nothing changes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_BEGIN_DATE:
                // The date labels exist only when the header is shown, so the result is dropped
                // otherwise.
                if (showHeader) {
                    beginDate = parseDate(data, true);
                    startDateView.setText(beginDate);
                }
                break;
            case REQUEST_END_DATE:
                if (showHeader) {
                    endDate = parseDate(data, false);
                    endDateView.setText(endDate);
                }
                break;
            default:
        }
    }

    private String parseDate(Intent data, boolean isBegin) {
        // A missing extra falls back to -1, which Calendar.set accepts without complaint.
        int year = data.getIntExtra("year", -1);
        int month = data.getIntExtra("month", -1);
        int day = data.getIntExtra("day_of_month", -1);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // month-1是因为WheelDatePicker是[1-12]
        calendar.set(year, month - 1, day, 0, 0, 0);

        if (isBegin) {
            // Calendar.set leaves the current milliseconds in place, so dividing by 1000 and
            // multiplying back trims them to a whole second.
            beginTime = calendar.getTimeInMillis() / 1000 * 1000;
        } else {
            // One day (86,400,000 ms) is added, so picking day D for the end gives a bound at the
            // start of D + 1.
            endTime = calendar.getTimeInMillis() / 1000 * 1000 + 86400000L;
        }
        // The month is formatted as the 1-based value the picker returned; for example, month 3 is
        // stored as Calendar month 2 but shown as "03".
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recent request from loadData is kept; setListenerNULL is called on it
        // before the reference is dropped.
        if (postTask != null) {
            postTask.setListenerNULL();
            postTask = null;
        }
    }

    protected void bindPrintButton(View view, ActionType type) {
        bindPrintButton(view, R.id.btn_print, type);
    }

    /**
     * The button is hidden by default in layouts that use this, so binding also makes it visible.
     */
    protected void bindPrintButton(View view, int id, ActionType type) {
        view.findViewById(id).setVisibility(View.VISIBLE);
        view.findViewById(id).setOnClickListener(v -> print(type, v));
    }

    void print(ActionType type, View v) {
        // With no bill print scheme in the database, printing stops at a toast.
        if (PrintSchemeDBUtils.queryBill(dbHelper).size() == 0) {
            showToast(getResources().getString(R.string.no_set_bill_printer));
            return;
        }
        // The rows are copied into a List of BaseReportBean, because a List of E cannot be passed
        // where that type is required.
        List<BaseReportBean> rltlist = new ArrayList<BaseReportBean>();
        for (BaseReportBean bean : data) {
            rltlist.add(bean);
        }
        showMessageRes(R.string.connecting_printer);
        PrintFlows.printReport(type, beginDate, endDate, hasBusinessData, rltlist,
                new PrintTaskDispatcher.PrintDispatchCallback() {
                    @Override
                    public void onFailed(String message, ArrayList<PrintTask> tasks) {
                        showTitle(message);
                    }

                    @Override
                    public void onSpareSuccess(String message, ArrayList<PrintTask> tasks) {
                        showTip(message);
                    }

                    @Override
                    public void onComplete() {
                        showTipRes(R.string.print_success);
                    }

                    @Override
                    public void onNoPrinter() {
                        // Having no printer is reported the same way as a finished print.
                        onComplete();
                    }
                });
    }

    private void initViews(View view) {
        // The optional views are found first; setupTable needs headerLayout and, when showList is
        // set, listView.
        if (showHeader) {
            initDateViews(view);
        }
        if (showScroll) {
            scrollView = (HorizontalScrollView) view.findViewById(R.id.report_h_scroll);
        }
        if (showMarket) {
            initMarketSpinner(view);
        }

        headerColor = getResources().getColor(R.color.vivid_blue);
        netFailedLayout = view.findViewById(R.id.rl_net_failed);
        netFailedText = (TextView) view.findViewById(R.id.tv_net_failed);

        headerLayout = (TableRowLayout) view.findViewById(R.id.ll_report_table_header);
        if (showList) {
            listView = (LoadMoreListView) view.findViewById(R.id.lv_report);
        }
        setupTable();

        final View searchButton = view.findViewById(R.id.tv_report_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bounds are in ms, and endTime is already one day past the end date. The
                // check therefore rejects only an end day earlier than the begin day. For a single
                // day, begin T and end T + 86,400,000 pass, because equal is not greater.
                if (beginTime + 86400000L > endTime) {
                    ToastUtils.showShortToast(R.string.toast_end_time_should_be_later_than_start_time);
                    return;
                }
                // A search restarts at offset 0, so appendData replaces the table instead of
                // adding to it.
                offset = 0;
                loadData(true);
            }
        });
    }

    /**
     * 设置对应报表的表表头
     */
    protected void setupTable() {
        int[] weights = ReportUtil.getColumnWeights(getResources(), getReportType());
        int[] widths = ReportUtil.getColumnWidths(getResources(), getReportType());
        String[] titles = ReportUtil.getColumnTitles(getResources(), getReportType());
        // The first title heads the row-number column that appendData fills in itself.
        columnCount = titles.length;

        // 添加表头
        headerLayout.removeAllViews();
        headerLayout.setWeights(weights);
        headerLayout.setWidths(widths);
        headerLayout.setTextBackgroundColor(0xffebebeb);
        headerLayout.addRow();

        // 填充对应的列名
        TableRowLayout.CellHolder[] cells = headerLayout.getRow(0);
        for (int column = 0; column < titles.length; column++) {
            cells[column].view.setText(titles[column]);
        }

        if (listView != null) {
            // The list starts marked complete; appendData clears this only after a full page
            // arrives.
            listView.setTotalComplete(true);
            adapter = new ReportTableAdapter(getActivity(), weights, widths);
            listView.setAdapter(adapter);
            listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more keeps the current offset, so the next page is appended after the
                    // rows shown.
                    loadData(false);
                }
            });
        }
        // Resets paging, so the next response is treated as a first page.
        offset = 0;
        data.clear();
    }

    private void initDateViews(View view) {
        startDateView = (TextView) view.findViewById(R.id.report_date_start_tv);
        endDateView = (TextView) view.findViewById(R.id.report_date_end_tv);

        // The default range is today: begin at local midnight, end at the following midnight, and
        // both strings set to today's date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        beginTime = calendar.getTimeInMillis() / 1000 * 1000;
        endTime = calendar.getTimeInMillis() / 1000 * 1000 + 86400000L;
        endDate = beginDate = DateFormat.format("yyyy-MM-dd", beginTime).toString();
        startDateView.setText(beginDate);
        endDateView.setText(endDate);

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CalendarPickActivity.createIntent(beginDate,
                        getText(R.string.begin_time).toString());
                startActivityForResult(intent, REQUEST_BEGIN_DATE);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CalendarPickActivity.createIntent(endDate,
                        getText(R.string.date_end).toString());
                startActivityForResult(intent, REQUEST_END_DATE);
            }
        });
    }

    private void initMarketSpinner(View view) {
        List<MarketBean> markets = MarketDBUtils.queryAllMarket(dbHelper);
        MarketBean allMarket = new MarketBean();
        allMarket.name = getString(R.string.all);
        // A name-only entry placed first; getSelectedMarket maps an entry without an id to "@".
        // This expects the query to return a list that can be changed.
        markets.add(0, allMarket);
        marketSpinner = (SpinnerTextView<MarketBean>) view.findViewById(R.id.tv_report_market);
        marketSpinner.setItems(markets, null);
    }

    protected void bindEmailButton(View view) {
        view.findViewById(R.id.btn_send_email).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_send_email).setOnClickListener(this::sendEmail);
    }

    void sendEmail(View v) {
        // Passes the current date strings and the report type's string form to the email screen.
        startActivity(SendEmailDialog.newIntent(beginDate, endDate, getReportType().toString()));
    }

    /**
     * Takes effect only if called before setContentView.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowScroll(boolean showScroll) {
        this.showScroll = showScroll;
    }

    public void setShowMarket(boolean showMarket) {
        this.showMarket = showMarket;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    /**
     * 获取选择的市场
     *
     * @return 市场名称；所选项没有id时为@，没有市场选择控件时为null
     */
    protected String getSelectedMarket() {
        return (marketSpinner == null) ? null : (marketSpinner.getSelectedItem().id == null
                ? "@" : marketSpinner.getSelectedItem().name);
    }

    /**
     * A height of 0 with weight 1 lets the scroll view fill the remaining space. showInlineMessage
     * reverses this to wrap content.
     */
    protected void showResultView() {
        setContentShown(true);
        if (showScroll && scrollView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = 0;
            params.weight = 1.0f;
            scrollView.setHorizontalScrollBarEnabled(true);
        }
        if (showList) {
            listView.setVisibility(View.VISIBLE);
        }
        netFailedLayout.setVisibility(View.GONE);
    }

    protected void showNetFailed() {
        showInlineMessage(getString(R.string.net_failed));
    }

    protected void showEmpty() {
        showInlineMessage(getString(R.string.net_data_empty));
    }

    /**
     * Used for network failure, an empty first page and an unsuccessful response. The message
     * replaces the list but leaves the header row in place.
     */
    private void showInlineMessage(String message) {
        setContentShown(true);
        if (showScroll && scrollView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.weight = 0;
            scrollView.setHorizontalScrollBarEnabled(false);
        }
        if (showList) {
            listView.setVisibility(View.GONE);
        }
        netFailedLayout.setVisibility(View.VISIBLE);
        netFailedText.setText(message);
    }

    protected void loadData(final boolean showLoading) {
        if (showLoading) {
            showMessageRes(R.string.net_in_get);
        }

        if (request == null) {
            // The request is built once and reused, so limit and report type stay fixed while the
            // dates and offset are refreshed on each call.
            request = new ReportRequest().setLimit(pageSize).setReport(getReportType());
        }
        if (showHeader) {
            request.setBeginTime(beginDate);
            request.setEndTime(endDate);
        }
        // Subclasses add their own parameters here on every call, after the dates are set and
        // before the offset is applied.
        onRequest(request);
        postTask = request.setOffset(offset).execute(new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                if (showList) {
                    listView.finishLoading();
                }
                // A first page (offset 0), loaded on opening or by a search, shows the failure in
                // place of the table; a later page keeps the rows already shown.
                if (offset == 0) {
                    dismissLoading();
                    showNetFailed();
                } else {
                    showTitle(error.getMessage());
                    updateTitle(true);
                }
            }

            @Override
            public void onSuccess(Response response) {
                ReportResponse r = (ReportResponse) response;
                if (!r.isSuccess()) {
                    if (showList) {
                        listView.finishLoading();
                    }
                    // A first page (offset 0) shows the message in place of the table; a later
                    // page keeps the rows already shown and says it in the title.
                    if (offset == 0) {
                        dismissLoading();
                        showInlineMessage(r.getMessage());
                    } else {
                        showTitle(r.getMessage());
                        updateTitle(true);
                    }
                } else {
                    // r.is_business may be null, which updateTitle treats like true.
                    updateTitle(r.is_business);

                    List<E> list = parseList(r.list);
                    appendData(list);
                    if (showLoading) {
                        dismissLoading();
                    } else {
                        updateTitle(true);
                    }
                }
            }
        });
    }

    /**
     * Expects listView and adapter, which setupTable creates only when showList is set.
     */
    protected void appendData(List<E> list) {
        if (offset == 0) {
            adapter.clear();
            data.clear();
        }
        listView.finishLoading();

        // An empty first page shows the empty message. An empty later page falls through and only
        // adds the totals row.
        if (offset == 0 && list.size() == 0) {
            showEmpty();
        } else {
            ReportTable row;
            Collection<ReportTable> rows = new ArrayList<ReportTable>();
            String[] labels;

            for (int index = 0; index < list.size(); index++) {
                labels = list.get(index).toArray();
                TableCell[] cells = new TableCell[columnCount];
                // The row number continues across pages; for example, offset 14 and index 0 give
                // "15". Later cells take labels[column - 1].
                cells[0] = new TableCell(String.valueOf(offset + index + 1));
                for (int column = 1; column < cells.length; column++) {
                    cells[column] = new TableCell(labels[column - 1]);
                }
                row = new ReportTable(cells, new int[0]);
                rows.add(row);
            }
            data.addAll(list);
            adapter.addTables(rows);
            adapter.notifyDataSetChanged();
            showResultView();

            // 更新列表显示
            if (rows.size() == pageSize) {
                listView.setTotalComplete(false);
            } else {
                adapter.addTable(buildStatisticsRow(data, columnCount));
                listView.setTotalComplete(true);
            }
            // 更新下一页的偏移量
            offset += rows.size();
        }
    }

    /** 列表底部统计项颜色 */
    protected int getHeaderColor() {
        return headerColor;
    }

    /**
     * A hook that does nothing by default; it is called by loadData before every request.
     */
    protected void onRequest(ReportRequest request) {
    }

    /**
     * Turns the response's list JSON into beans whose toArray feeds the table columns.
     */
    protected abstract List<E> parseList(String json);

    /**
     * A hosting ReportMainActivity gets the "no business data" suffix added once when the value is
     * false, and removed when it is null or true. Other hosts only get hasBusinessData stored.
     */
    protected void updateTitle(@Nullable Boolean is_business) {
        hasBusinessData = is_business;
        if (getActivity() instanceof ReportMainActivity) {
            ReportMainActivity activity = (ReportMainActivity) getActivity();
            String title = activity.getTitleText().toString();
            String suffix = getString(R.string.label_report_has_not_business_data);
            boolean hasSuffix = title.endsWith(suffix);

            // When the suffix is already there, the title is set unchanged, so repeated false
            // calls never double it.
            if (is_business != null && !is_business) {
                if (hasSuffix) {
                    activity.setHeaderText(title);
                } else {
                    activity.setHeaderText(title + suffix);
                }
            } else if (hasSuffix) {
                activity.setHeaderText(title.substring(0, title.length() - suffix.length()));
            } else {
                activity.setHeaderText(title);
            }
        }
    }

    /**
     * Chooses the column layout, the report requested, and the name sent by email.
     */
    protected abstract ReportUtil.ReportType getReportType();

    protected ReportTable buildStatisticsRow(List<E> data, int count) {
        ReportTable rltRow = null;
        // With no statistic columns registered, this returns null and logs an error.
        if (statisticTypes == null || statisticTypes.isEmpty()) {
            LogUtils.logError("getStatisticsRow error");
            return rltRow;
        }
        TableCell[] cells = new TableCell[count];
        cells[0] = new TableCell(getString(R.string.total), getHeaderColor());
        HashMap<Integer, Float> result = new HashMap<>();
        for (E item : data) {
            String[] values = item.toArray();
            for (Object o : statisticTypes.keySet().toArray()) {
                Integer index = (Integer) o;
                // 防止data的异常情况
                if (index >= values.length) {
                    continue;
                }
                // The first value seen for a column is stored. Later values are added only for the
                // SUM type, so every other type keeps the first row's value. Float.valueOf throws
                // on text that is not a number.
                if (!result.containsKey(index)) {
                    result.put(index, Float.valueOf(values[index]));
                } else if (statisticTypes.get(index) == STATISTIC_TYPE.STATISTIC_TYPE_SUM.ordinal()) {
                    result.put(index, result.get(index) + Float.valueOf(values[index]));
                }
            }
        }

        // 填充数据
        for (int index = 1; index < count; ++index) {
            if (result.containsKey(index - 1)) {
                cells[index] = new TableCell(ReportUtil.formatTwoDecimals(result.get(index - 1)),
                        getHeaderColor());
            } else {
                cells[index] = new TableCell("");
            }
        }

        rltRow = new ReportTable(cells);
        return rltRow;
    }

    /**
     * statisticType is compared with STATISTIC_TYPE ordinals. A later call for the same index
     * replaces the earlier type.
     */
    public void setStatisticType(int index, int statisticType) {
        if (statisticTypes == null) {
            statisticTypes = new HashMap<>();
        }
        statisticTypes.put(index, statisticType);
    }

    /**
     * 添加统计项目
     *
     * @param types   统计的类型
     * @param indexes 统计的列的index，从第一列开始计算
     */
    public void addStatisticType(int types, int... indexes) {
        if (statisticTypes == null) {
            statisticTypes = new HashMap<>();
        }
        // Each index is a zero-based position in toArray, not in the table, and it overwrites any
        // type already registered there.
        for (int index : indexes) {
            statisticTypes.put(index, types);
        }
    }


    /**
     * buildStatisticsRow checks only the SUM ordinal; MIN, MAX and AVERAGE columns show the first
     * row's value.
     */
    public enum STATISTIC_TYPE {
        STATISTIC_TYPE_MIN,
        STATISTIC_TYPE_MAX,
        STATISTIC_TYPE_AVERAGE,
        STATISTIC_TYPE_SUM,
    }
}
