/*
 * Lists print tasks for today or yesterday, loaded from the cloud API in pages of 20, with a text
 * filter on bill id or table name and a reprint button on each row. The today and yesterday
 * buttons set isYesterday and reload from offset 0. getDateRange turns that flag into a
 * midnight-to-midnight range, and onLoadMore appends the next page at the current offset.
 * printTasks holds every loaded task, while the adapter keeps its own copy of either all of them
 * or the filtered subset. loadGeneration makes callbacks from a replaced load return early. After
 * a successful reprint the task is marked printed and sent back through updatePrintTask, which
 * retries failures up to 3 times.
 */
package com.dortevel.menu.ui.business.function;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.function.GetPrintTaskResponse;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.task.PrintTask;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.support.view.LoadMoreListView;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.UnderLineButton;
import com.dortevel.menu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 打印管理
 */
public class PrintRecordActivity extends BaseActivity implements
        LoadMoreListView.OnLoadMoreListener {

    /**
     * Obtained in onCreate from the dependency injection component. All page loads and task
     * updates go through it.
     */
    private CloudApi cloudApi;

    /**
     * Used as a two-tab switch in which only one button has focus at a time.
     */
    private UnderLineButton todayButton, yesterdayButton;
    private EditText filterEdit;

    private LoadMoreListView listView;
    private TaskAdapter adapter;
    /**
     * Master list of every loaded task. The adapter never shows this list directly, only copies
     * passed through replaceTasks.
     */
    private ArrayList<PrintTask> printTasks = new ArrayList<>();


    /**
     * 显示的是昨天还是今天。点击今天，进入界面显示的是今天的打印记录。
     */
    private boolean isYesterday;

    /**
     * 打印记录的数据列表参数。
     */
    private int offset = 0;

    /**
     * Counts fresh loads, so responses from an earlier load are ignored.
     */
    private int loadGeneration = 0;

    /**
     * 发生网络请求失败时，用于限定 {@link #updatePrintTask} 的重试次数。
     */
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_function_print_record);
        // Built from the application component with a fresh PresenterModule, and kept for the
        // activity's lifetime.
        cloudApi = ActivityComponentBuilder.builder().applicationComponent(getAppComponent())
                .presenterModule(new PresenterModule()).build().cloudApi();
        initViews();
    }

    private void initViews() {
        ((DialogTitleBar) findViewById(R.id.dlg_title_bar))
                .setOnCloseListener(this::onCloseClick);

        listView = (LoadMoreListView) findViewById(R.id.lv_print_task_list);
        // TaskAdapter copies the list, which is still empty here. Later loads reach the screen
        // through replaceTasks.
        adapter = new TaskAdapter(printTasks);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);

        //今天
        todayButton = (UnderLineButton) findViewById(R.id.today);
        todayButton.setName(getString(R.string.today));
        todayButton.setColors(ResourceUtils.getColor(R.color.dark_gray),
                ResourceUtils.getColor(R.color.strong_green));
        // Today starts focused, matching the default false value of isYesterday.
        todayButton.setFocus(true);
        todayButton.setOnClickListener(this::onTodayClick);

        //昨天
        yesterdayButton = (UnderLineButton) findViewById(R.id.yesterday);
        yesterdayButton.setName(getString(R.string.yesterday));
        yesterdayButton.setColors(ResourceUtils.getColor(R.color.dark_gray),
                ResourceUtils.getColor(R.color.strong_green));
        yesterdayButton.setFocus(false);
        yesterdayButton.setOnClickListener(this::onYesterdayClick);

        filterEdit = (EditText) findViewById(R.id.et_filter);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows only matching tasks, and empty text restores the full list.
                // Both paths copy into the adapter, so later changes to printTasks appear only
                // after the next replace.
                if (!TextUtils.isEmpty(s.toString())) {
                    ArrayList<PrintTask> filteredTasks = filterTasks(s.toString());
                    adapter.replaceTasks(filteredTasks);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.replaceTasks(printTasks);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    void onCloseClick(View v) {
        finish();
    }

    void onTodayClick(View v) {
        // Clearing the filter first fires onTextChanged, which resets the adapter to the full list
        // before the reload.
        filterEdit.setText("");
        todayButton.setFocus(true);
        yesterdayButton.setFocus(false);
        // Offset 0 makes loadPrintTasks clear the list and start a new generation.
        offset = 0;
        isYesterday = false;
        loadPrintTasks(getDateRange()[0], getDateRange()[1], offset, true);
    }

    void onYesterdayClick(View v) {
        filterEdit.setText("");
        todayButton.setFocus(false);
        yesterdayButton.setFocus(true);
        offset = 0;
        isYesterday = true;
        loadPrintTasks(getDateRange()[0], getDateRange()[1], offset, true);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first load always starts at offset 0 and shows the loading message.
        loadPrintTasks(getDateRange()[0], getDateRange()[1], 0, true);
    }

    /**
     * Uses a case-sensitive substring match on bill_id or table_name. The continue keeps a task
     * from being added twice when both fields match.
     */
    private ArrayList<PrintTask> filterTasks(String inputString) {
        ArrayList<PrintTask> filteredTasks = new ArrayList<>();

        for (PrintTask task : printTasks) {
            if (task.bill_id.contains(inputString)) {
                filteredTasks.add(task);
                continue;
            }
            if (task.table_name.contains(inputString)) {
                filteredTasks.add(task);
            }
        }
        return filteredTasks;
    }

    @Override
    public void onLoadMore() {
        // Loading more passes the running offset without clearing the list or showing the loading
        // message.
        loadPrintTasks(getDateRange()[0], getDateRange()[1], offset, false);
    }

    private void loadPrintTasks(String smallDateTime, String bigDateTime, int offset, final boolean showLoading) {
        // The parameter shadows the offset field. A value of 0 clears the list and bumps the
        // generation, so callbacks from any earlier load are ignored.
        if (offset == 0) {
            printTasks.clear();
            loadGeneration++;
        }
        // Each callback remembers the generation it was started under and compares it with the
        // current one.
        final int generation = loadGeneration;
        if (showLoading) {
            showMessageResource(R.string.loading_data);
        }
        // Lets the list request more pages again until a short page arrives.
        listView.setTotalComplete(false);
        cloudApi.getPrintTasks(smallDateTime, bigDateTime, 20, offset)
                .subscribe(new NetworkSubscriber<GetPrintTaskResponse>() {
                    @Override
                    public void onResponse(GetPrintTaskResponse response) {
                        // A newer fresh load has started since this request, so its result is
                        // dropped to keep old pages out of the new list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        listView.finishLoading();
                        if (showLoading) {
                            dismissMessage();
                        }
                        List<PrintTask> taskList =
                                GetPrintTaskResponse.convertPrintTasks(response.items);
                        printTasks.addAll(taskList);
                        // The field is updated through the outer instance because the parameter
                        // named offset hides it.
                        PrintRecordActivity.this.offset += taskList.size();

                        // 每页加载完毕，如果筛选框不为空，再次根据筛选条件过滤。
                        String keyword = filterEdit.getText().toString();
                        if (!TextUtils.isEmpty(keyword)) {
                            ArrayList<PrintTask> filteredTasks = filterTasks(keyword);
                            adapter.replaceTasks(filteredTasks);
                        } else {
                            adapter.replaceTasks(printTasks);
                        }

                        adapter.notifyDataSetChanged();

                        // 当前页小于请求条目数，当成加载完成
                        if (taskList.size() < 20) {
                            listView.setTotalComplete(true);
                        }
                    }

                    @Override
                    public void onFailure(ResponseError responseError) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        listView.finishLoading();
                        hideMessageWithText(responseError.getMessage());
                    }
                });
    }

    /**
     * Sends one task, wrapped in a single-item list, back to the server to record its new print
     * status.
     */
    private void updatePrintTask(final PrintTask task) {
        ArrayList<PrintTask> printTasks = new ArrayList<>();
        printTasks.add(task);
        cloudApi.updatePrintTasks(printTasks)
                .subscribe(new NetworkSubscriber<UpdatePrintTaskResponse>() {
                    @Override
                    public void onResponse(UpdatePrintTaskResponse response) {
                        // A success resets the shared retry counter so later failures get the full
                        // number of retries.
                        retryCount = 0;
                    }

                    @Override
                    public void onFailure(ResponseError responseError) {
                        retryUpdate(task);
                    }
                });
    }

    /**
     * 重试3次，应对web服务器的网络异常。
     */
    private void retryUpdate(PrintTask task) {
        // The first failure raises the counter from 0 to 1 and resends. After three retries, which
        // makes four attempts in all, the next failure resets the counter to 0 and gives up.
        if (retryCount < 3) {
            retryCount++;
            updatePrintTask(task);
        } else {
            retryCount = 0;
        }
    }

    /**
     * 根据当前的打印时间来获取今天0点到明天0点的时间段作为打印任务的web接口的请求参数。
     */
    private String[] getDateRange() {
        // Builds a start and end string for one calendar day: today, or yesterday when isYesterday
        // is set.
        String[] dateRange = new String[2];
        Calendar ca = Calendar.getInstance();
        if (isYesterday) {
            ca.add(Calendar.DAY_OF_MONTH, -1);
        }
        int year = ca.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get the calendar month number.
        int month = ca.get(Calendar.MONTH) + 1;
        int dayOfMonth = ca.get(Calendar.DAY_OF_MONTH);

        dateRange[0] = formatDateTime(year, month, dayOfMonth, "00:00");

        // get next day's datetime
        ca.add(Calendar.DAY_OF_MONTH, 1);
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH) + 1;
        dayOfMonth = ca.get(Calendar.DAY_OF_MONTH);

        dateRange[1] = formatDateTime(year, month, dayOfMonth, "00:00");
        return dateRange;
    }

    private String formatDateTime(int year, int month, int day, String time) {
        // No zero padding is applied, so month 3 and day 7 produce "<year>-3-7 00:00".
        return year + "-" + month + "-" + day + " " + time;
    }

    /**
     * 处理格式：2017-01-01 15:13:56，转为 01-01 15:13:56
     */
    private String formatTime(String pattern) {
        // Drops the first five characters, the year and its dash, and returns "" for null or empty
        // input.
        return TextUtils.isEmpty(pattern) ? "" : pattern.substring(5);
    }

    /**
     * Keeps its own copy of the tasks it shows. Callers use replaceTasks and then
     * notifyDataSetChanged.
     */
    class TaskAdapter extends BaseAdapter {
        ArrayList<PrintTask> tasks = new ArrayList<>();

        public TaskAdapter(ArrayList<PrintTask> tasks) {
            this.tasks.addAll(tasks);
        }

        public void replaceTasks(ArrayList<PrintTask> tasks) {
            this.tasks.clear();
            this.tasks.addAll(tasks);
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so ids change whenever the list is filtered
            // or replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and scaled only once. Recycled rows reuse the holder stored in
            // their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.business_function_print_manage_list_item, parent, false);
                holder = new ViewHolder();
                holder.billIdView = (TextView) convertView.findViewById(R.id.tv_bill_id);
                holder.tableView = (TextView) convertView.findViewById(R.id.tv_table_id);
                holder.noteTypeView = (TextView) convertView.findViewById(R.id.tv_note_type);
                holder.schemeView = (TextView) convertView.findViewById(R.id.tv_print_scheme);
                holder.resultView = (TextView) convertView.findViewById(R.id.tv_print_result);
                holder.actionTimeView = (TextView) convertView.findViewById(R.id.tv_action_time);
                holder.printTimeView = (TextView) convertView.findViewById(R.id.tv_print_time);
                holder.printButton = (Button) convertView.findViewById(R.id.tv_print);

                // 缓存
                convertView.setTag(holder);
                AutoLayoutUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PrintTask task = tasks.get(position);

            holder.billIdView.setText(task.bill_id);
            holder.tableView.setText(task.table_name);
            // The reprint button is shown only for tasks that have a print scheme.
            if (task.print_scheme != null) {
                holder.schemeView.setText(task.print_scheme.name);
                holder.printButton.setVisibility(View.VISIBLE);
            } else {
                holder.schemeView.setText("");
                holder.printButton.setVisibility(View.INVISIBLE);
            }
            holder.noteTypeView.setText(task.type.noteName());
            // The row color follows the stored print result: dark gray on success, the failure
            // color otherwise.
            setRowTextColor(holder, task.result.isPrintSuccess());

            if (!task.result.isPrintSuccess()) {
                holder.resultView.setText(R.string.failure);
            } else {
                holder.resultView.setText(R.string.success);
            }

            holder.actionTimeView.setText(formatTime(task.action_time));
            holder.printTimeView.setText(formatTime(task.print_time));
            // The listener is reattached on every bind, so a recycled row always reprints the task
            // it currently shows.
            final ViewHolder clickHolder = holder;
            holder.printButton.setOnClickListener(v -> onPrintClick(task, clickHolder, v));
            return convertView;
        }

        final void onPrintClick(PrintTask task, ViewHolder holder, View v) {
            printTask(task, holder);
        }

        /**
         * 重新打印
         */
        private void printTask(final PrintTask task, final ViewHolder holder) {
            // Sends the single task to PrintDispatcher. A success from either the spare or the
            // primary printer updates the row in place and reports the new status to the server.
            showMessageResource(R.string.connecting_printer);
            ArrayList<PrintTask> printTasks = new ArrayList<>();
            printTasks.add(task);
            PrintDispatcher.enqueuePrintWithCallback(printTasks, new PrintTaskDispatcher.PrintDispatchCallback() {
                @Override
                public void onFailed(String info, ArrayList<PrintTask> printTasks) {
                    // A failure shows the dispatcher's info text and leaves the row and the task
                    // unchanged.
                    hideMessageWithText(info);
                }

                @Override
                public void onSpareSuccess(String info, ArrayList<PrintTask> printTasks) {

                    showMessageSticky(info);
                    // The row is updated through the held views rather than by
                    // notifyDataSetChanged.
                    holder.resultView.setText(R.string.success);
                    holder.printTimeView.setText(formatTime(task.print_time));
                    setRowTextColor(holder, true);

                    //回掉添加备用打印机状态打印成功
                    task.result.spareStatus = PrintStatus.PRINT_SUCCESS;
                    // print_result is set to 1 before the update is sent, so the server stores the
                    // task as printed.
                    task.print_result = 1;
                    updatePrintTask(task);
                }


                @Override
                public void onComplete() {
                    //提醒打印成功
                    showMessageStickyResource(R.string.print_success);

                    //更改Holder数据，
                    holder.resultView.setText(R.string.success);
                    holder.printTimeView.setText(formatTime(task.print_time));
                    setRowTextColor(holder, true);

                    //回掉添加主打印机状态打印成功
                    task.result.primaryStatus = PrintStatus.PRINT_SUCCESS;
                    task.print_result = 1;
                    //调用更新
                    updatePrintTask(task);

                }

                @Override
                public void onNoPrinter() {
                    // With no printer available, only the generic failure text is shown.
                    hideMessageWithText(getString(R.string.failure));
                }
            });
        }

        /**
         * 根据打印结果设置整行文字的显示颜色
         */
        private void setRowTextColor(ViewHolder holder, boolean isSuccess) {
            // Applies the same color to all seven text views in the row.
            setTextColorByStatus(holder.billIdView, isSuccess);
            setTextColorByStatus(holder.tableView, isSuccess);
            setTextColorByStatus(holder.noteTypeView, isSuccess);
            setTextColorByStatus(holder.schemeView, isSuccess);
            setTextColorByStatus(holder.resultView, isSuccess);
            setTextColorByStatus(holder.actionTimeView, isSuccess);
            setTextColorByStatus(holder.printTimeView, isSuccess);
        }

        private void setTextColorByStatus(TextView tv, boolean isSuccess) {
            if (isSuccess) {
                tv.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
            } else {
                // Failed rows get a fixed color literal rather than a color resource.
                tv.setTextColor(0xFFFF0000);
            }
        }

        /**
         * Caches the row's views so a recycled row can be rebound without new lookups.
         */
        class ViewHolder {
            TextView billIdView;
            TextView tableView;
            TextView noteTypeView;
            TextView schemeView;
            TextView resultView;
            TextView actionTimeView;
            TextView printTimeView;
            Button printButton;
        }
    }

}
