/*
 * Shows a numeric keypad for entering an amount, submits it to create a petty cash record, and
 * lists the records loaded from the server. onCreate builds the views and the empty records list.
 * onAttachedToWindow runs the first query and attaches the adapter and the pull-to-refresh
 * listener. The records list is shared by the adapter, the create listener and every query
 * callback, and they all change it in place before calling notifyDataSetChanged. recordOffset
 * counts the server records held, so that pulling up asks for the page of 14 that comes after
 * them.
 */
package com.dortevel.menu.ui.business.function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.common.shift.PettyCashBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.function.ImprestApplictionResponse;
import com.dortevel.menu.model.cloud.function.ImprestQueryRequest;
import com.dortevel.menu.model.cloud.function.ImprestQueryResponse;
import com.dortevel.menu.model.cloud.function.PettyCashCreateRequest;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshListView;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.adapter.lists.PettyCashAdapter;

import java.util.ArrayList;

/**
 * 进出款
 */
public class PettyCashActivity extends BaseActivity implements View.OnClickListener {

    private TextView userNameView;

    private TextView imprestView;

    private View listLayout;

    private PullToRefreshListView listView;

    private PettyCashAdapter adapter;

    //数据列表
    private ArrayList<PettyCashBean> records;

    /**
     * Text of the amount being typed. onClick reloads it from imprestView at the start of each
     * click, so the displayed text is what counts.
     */
    private String amountInput;

    /**
     * One listener instance serves every create request sent from the confirm button.
     */
    private ImprestCreateListener createListener = new ImprestCreateListener();

    /**
     * Offset sent with the next pull-up page request. It is reset by queryRecords, grows with each
     * page and with each locally created record, and is set to the list size after a pull-down
     * merge.
     */
    private int recordOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.petty_cash);
        // The list must exist before onAttachedToWindow builds the adapter over it. The adapter
        // receives this same instance, so later in-place changes show up after
        // notifyDataSetChanged.
        records = new ArrayList<>();
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //加载数据
        refreshRecords();
        // BOTH enables pull-down to refresh and pull-up to load more. Pull-up is later switched
        // off once a short page arrives.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PettyCashAdapter(getContext(), records);
        listView.setAdapter(adapter);

        //刷新事件
        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * Digit, point, delete, confirm and back buttons all route to this activity's onClick.
     */
    private void initViews() {
        userNameView = (TextView) findViewById(R.id.tv_name);
        userNameView.setText(UserInfo.getUserName());
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
        findViewById(R.id.five).setOnClickListener(this);
        findViewById(R.id.six).setOnClickListener(this);
        findViewById(R.id.seven).setOnClickListener(this);
        findViewById(R.id.eight).setOnClickListener(this);
        findViewById(R.id.nine).setOnClickListener(this);
        findViewById(R.id.zero).setOnClickListener(this);
        findViewById(R.id.point).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);

        imprestView = (TextView) findViewById(R.id.imprest);
        listLayout = findViewById(R.id.listview_layout);

        listView = (PullToRefreshListView) findViewById(R.id.listview);

    }

    /**
     * 刷新数据
     */
    private void refreshRecords() {
        queryRecords();
    }


    @Override
    public void onClick(View v) {
        // Each click starts from the currently displayed text, so appendDigit and delete build on
        // what the user sees.
        amountInput = imprestView.getText().toString();
        switch (v.getId()) {
            // Digit and point buttons append their own label, so each label must be exactly the
            // digit or ".".
            case R.id.one:
            case R.id.two:
            case R.id.three:
            case R.id.four:
            case R.id.five:
            case R.id.six:
            case R.id.seven:
            case R.id.eight:
            case R.id.nine:
            case R.id.point:
            case R.id.zero:
                //追加数字
                appendDigit(((TextView) v).getText().toString());
                break;

            case R.id.delete:
                // Delete removes the last character. On empty input it does nothing.
                if (amountInput.length() != 0) {
                    amountInput = amountInput.substring(0, amountInput.length() - 1);
                    imprestView.setText(amountInput);
                }
                break;

            case R.id.confirm://确定创建数据
                if (TextUtils.isEmpty(amountInput)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.business_imprest_no_empty));
                } else {
                    showMessage(getResources().getString(R.string.business_imprest_applicanting));

                    // Input built by appendDigit may end with a point, as in "12.", which parses
                    // as 12.0. Input of only a point cannot arise, because appendDigit turns it
                    // into "0.".
                    PettyCashCreateRequest.execute(Float.parseFloat(amountInput), createListener);
                }
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 进出款创建监听器
     */
    class ImprestCreateListener implements PostTask.OnPostListener {
        /**
         * A network failure shows the error text in place of the progress message.
         */
        @Override
        public void onFail(ResponseError error) {
            hideMessageWithText(error.getMessage());
        }

        @Override
        public void onSuccess(Response response) {
            // The cast relies on the create request delivering an ImprestApplictionResponse.
            ImprestApplictionResponse data = (ImprestApplictionResponse) response;
            if (data.isSuccess()) {
                dismissMessage();
                // 创建成功后，获取response创建对应的data对象
                PettyCashBean bean = new PettyCashBean();
                // The new record is built from the response fields, so it appears without another
                // query.
                bean.amount = data.amount;
                bean.handover = data.handover;
                bean.user = data.user;
                bean.created_at = data.created_at;
                bean.id = data.id;
                // The newest record goes to the head of the list. On an empty list, add places it
                // at index 0 as well.
                if (records.size() > 0) {
                    records.add(0, bean);
                } else {
                    records.add(bean);
                }
                // The server now holds one more row ahead of the loaded ones, so the next pull-up
                // offset moves by one to avoid repeating a record.
                recordOffset++;
                listLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                // A rejected create hides the whole list area and shows the server's error text.
                listLayout.setVisibility(View.GONE);
                hideMessageWithText(data.errorMsg);
            }
        }
    }

    /**
     * 追加数字
     */
    private void appendDigit(String numString) {
        // Appends one keypad character while keeping the input to at most 8 characters, one point
        // and two decimals.
        boolean inputPoint = TextUtils.equals(numString, ".");

        // Here -1 means the input has no point yet.
        int pointIndex = amountInput.indexOf('.');

        // 最多输入8位，不能含有超过两个小数位
        if (amountInput.length() <= 7 && !(pointIndex != -1 && inputPoint)
                && !(pointIndex != -1 && pointIndex < amountInput.length() - 2)) {
            // 空字符串输入小数点
            if (TextUtils.isEmpty(amountInput) && inputPoint) {
                // A leading point becomes "0." so the amount always has an integer part.
                amountInput = "0.";
            }
            // 0开头（整数位不为0）添加数字
            else if (TextUtils.equals(amountInput, "0") && !inputPoint) {
                // A lone "0" is replaced by the next digit, so "0" then "5" gives "5" and "0" then
                // "0" stays "0".
                amountInput = numString;
            }
            // 可以直接添加数字
            else
                amountInput += numString;

            // 显示
            imprestView.setText(amountInput);
        }
    }


    /**
     * 从服务器获取数据
     */
    private void queryRecords() {

        // Reloads the first page from scratch. The list area stays hidden until records arrive.
        recordOffset = 0;
        listLayout.setVisibility(View.GONE);
        showMessage(getResources().getString(R.string.business_imprest_query));
        // Page size is 14, matching the page-size checks in the pull-up handler and in
        // mergeRecords.
        ImprestQueryRequest.execute(14, recordOffset, new PostTask.OnPostListener() {

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                ImprestQueryResponse data = (ImprestQueryResponse) response;
                if (data.isSuccess()) {
                    dismissMessage();
                    if (data.records != null) {
                        if (data.records.size() > 0) {
                            listLayout.setVisibility(View.VISIBLE);

                            // A full reload replaces the list contents, and the offset becomes the
                            // number of records received.
                            records.clear();
                            records.addAll(data.records);
                            recordOffset += records.size();
                            adapter.notifyDataSetChanged();
                        } else {
                            listLayout.setVisibility(View.GONE);
                        }
                    } else {
                        listLayout.setVisibility(View.GONE);
                    }
                    // Turns pull-up back on in case an earlier short page switched it to
                    // PULL_FROM_START.
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    hideMessageWithText(data.getMessage());
                }
            }

        });

    }

    /**
     * 刷新监听器
     */
    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // 下拉刷新
        @Override
        public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
            // Pull-down fetches the newest page and merges it into the list rather than replacing
            // it, so records already paged in stay.
            ImprestQueryRequest.execute(14, 0, new PostTask.OnPostListener() {
                @Override
                public void onFail(ResponseError error) {
                    // The refresh indicator is ended on both outcomes, and errors show as a toast
                    // instead of the progress message.
                    listView.onRefreshComplete();
                    showToast(error.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    listView.onRefreshComplete();
                    ImprestQueryResponse data = (ImprestQueryResponse) response;
                    if (data.isSuccess()) {
                        if (data.records != null && data.records.size() > 0) {
                            mergeRecords(data.records);
                            // After merging, the whole list counts as loaded, so the next pull-up
                            // continues after it.
                            recordOffset = records.size();

                            if (records.size() > 0) {
                                listLayout.setVisibility(View.VISIBLE);
                            } else {
                                listLayout.setVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(data.getMessage());
                    }
                }
            });
        }

        // 上拉加载更多
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up asks for the 14 records that follow those already held.
            ImprestQueryRequest.execute(14, recordOffset, new PostTask.OnPostListener() {
                @Override
                public void onFail(ResponseError error) {
                    listView.onRefreshComplete();
                    showToast(error.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    listView.onRefreshComplete();
                    ImprestQueryResponse data = (ImprestQueryResponse) response;
                    if (data.isSuccess()) {
                        if (data.records != null && data.records.size() > 0) {
                            records.addAll(data.records);
                            recordOffset += data.records.size();
                        }

                        // A page shorter than 14 means the server has no more, so pull-up is
                        // disabled. Only queryRecords turns it back on.
                        if (data.records != null && data.records.size() < 14) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        if (records.size() > 0) {
                            listLayout.setVisibility(View.VISIBLE);
                        } else {
                            listLayout.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(data.getMessage());
                    }
                }
            });
        }
    };

    /**
     * 融合数据
     *
     * @param serverRecords 数据列表
     */
    public void mergeRecords(ArrayList<PettyCashBean> serverRecords) {
        // With at least 14 records held, server records are collected newest first until one
        // matches an id among the first 14 local records. Only those collected before the match
        // are prepended. Example: local ids start with A and server ids are X, Y, A, so X and Y
        // are prepended. With no match, the whole server page is prepended.
        if (records.size() >= 14) {
            ArrayList<PettyCashBean> newRecords = new ArrayList<PettyCashBean>();
            for (int i = 0; i < serverRecords.size(); i++) {
                PettyCashBean newRecord = serverRecords.get(i);
                newRecords.add(newRecord);
                // Only the first 14 local records are compared, and the size check above
                // guarantees that these indexes exist.
                for (int j = 0; j < 14; j++) {
                    if (newRecord.id.equals(records.get(j).id)) {
                        // The matched record is already in the list, so it is dropped from the
                        // batch before prepending.
                        newRecords.remove(newRecords.size() - 1);
                        // 融合剩余的新数据
                        records.addAll(0, newRecords);
                        return;
                    }
                }
            }
            // 全是新数据
            records.addAll(0, serverRecords);
        } else {// 全是新数据
            // With fewer than 14 held, the list is simply replaced by the server page.
            records.clear();
            records.addAll(serverRecords);
        }

    }

}
