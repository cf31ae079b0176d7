/*
 * Runs a dialog that creates a run of numbered dining tables in one area. onCreate reads the
 * starting area from the "areaId" extra and shows its name. The area can be changed through
 * SelectAreaActivity, whose returned id replaces areaId in onActivityResult. saveTable reads the
 * form, checks it with validateInput, and sends one batch request to the server. Only when the
 * server reports success are the returned tables written to the local database and RESULT_OK set,
 * so the caller can reload from the database.
 */
package com.dortevel.menu.ui.data.table;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.table.BatchAddTableRequest;
import com.dortevel.menu.model.cloud.basic.table.BatchAddTableResponse;
import com.dortevel.menu.support.widget.ChooseNumberView;
import com.dortevel.menu.ui.RightBottomDialog;

import java.util.ArrayList;

import junit.framework.Assert;

public class BatchAddTableActivity extends RightBottomDialog {

    /**
     * Request code used to recognise the result coming back from SelectAreaActivity in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_AREA = 100;

    private ChooseNumberView numberChooser;
    private View emptyView;
    private ScrollView contentScroll;
    private TextView areaText;

    private EditText prefixEdit;
    private EditText startEdit;
    private EditText endEdit;
    private EditText filterEdit;

    /**
     * 当前所属餐台区域ID
     */
    private long areaId;

    /**
     * Builds the launch intent from the application context and stores the area under the "areaId"
     * extra, the key that onCreate reads back.
     */
    public static Intent newIntent(long areaId) {
        Intent intent = new Intent(ZimeApp.getInstance(), BatchAddTableActivity.class);
        intent.putExtra("areaId", areaId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_table_setting_batch_add_table_layout);
        setFinishOnTouchOutside(false);

        numberChooser = (ChooseNumberView) findViewById(R.id.choose_number);
        emptyView = findViewById(R.id.empty);
        contentScroll = (ScrollView) findViewById(R.id.sv_content);

        areaText = (TextView) findViewById(R.id.select_area);

        prefixEdit = (EditText) findViewById(R.id.table_number_prefix);
        startEdit = (EditText) findViewById(R.id.table_number_start);
        endEdit = (EditText) findViewById(R.id.table_number_end);
        filterEdit = (EditText) findViewById(R.id.table_number_filter);

        // The seat picker gets a capacity of 36 and starts at 12; saveTable later reads its
        // current value as the seat count for every created table.
        numberChooser.setCapacity(36);
        numberChooser.setCurValue(12);

        // 软件盘覆盖界面，强制滚动到底部
        filterEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the filter field gains focus, a spacer view is shown so the content can
                // scroll far enough; the spacer is removed again when focus leaves.
                if (hasFocus) {
                    emptyView.setVisibility(View.VISIBLE);
                    // The 100 ms delay lets the newly visible spacer be laid out before the scroll
                    // to y = 50 happens.
                    emptyView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentScroll.scrollTo(0, 50);
                        }
                    }, 100);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        // 初始化所选区域
        areaId = getIntent().getLongExtra("areaId", -1);
        // areaId must be set before this call; it is -1 when the extra is missing, and
        // validateInput later rejects that value.
        showArea(areaId);
    }

    /**
     * 显示餐台区域
     */
    private void showArea(long areaId) {
        // Looks the area up in the local database by id and shows its name.
        AreaBean area = TableDBUtils.queryAreaByAreaId(dbHelper, areaId);
        areaText.setText(area.name);
    }

    /**
     * Finishes without setting a result, so the caller's onActivityResult does not see RESULT_OK
     * and does not reload.
     */
    public void closeWindows(View view) {
        finish();
    }

    /**
     * 选择餐台所在区域
     */
    public void selectArea(View view) {
        // The chosen area comes back through onActivityResult with REQUEST_SELECT_AREA.
        startActivityForResult(new Intent(this, SelectAreaActivity.class), REQUEST_SELECT_AREA);
    }

    /**
     * Button handler that reads the four text fields and the seat count, validates them, then
     * sends the batch request; local storage and the RESULT_OK result happen only in the success
     * callback.
     */
    public void saveTable(View view) {
        String prefix = prefixEdit.getText().toString().trim();
        String start = startEdit.getText().toString().trim();
        String end = endEdit.getText().toString().trim();
        String filterVal = filterEdit.getText().toString().trim();
        //去除过滤列表中的中文逗号
        filterVal = filterVal.replace("，", ",");
        //获得座位数
        int peopleNum = numberChooser.getCurValue();

        // Nothing is sent when validation fails, because validateInput has already shown a toast
        // for the first problem it finds.
        if (validateInput(prefix, start, end, filterVal, peopleNum, areaId)) {
            // 号码补零后的总位数
            int padNum = (prefix == null ? 0 : prefix.length()) + end.length();

            // The padNum computed above is the prefix length plus the number of digits in end; for
            // example prefix "A" and end "120" give 1 + 3 = 4.
            showLoadingRes(R.string.batch_adding_table);
            // Start and end are sent as ints, while the filter list is sent as the
            // comma-normalised string.
            BatchAddTableRequest.execute(areaId, prefix, Integer.parseInt(start), Integer.parseInt(end), padNum,
                    filterVal, peopleNum, new PostTask.OnPostListener() {
                        @Override
                        public void onFail(ResponseError error) {
                            showError(error.getMessage());
                        }

                        @Override
                        public void onSuccess(Response response) {
                            BatchAddTableResponse resp = (BatchAddTableResponse) response;
                            if (resp.isSuccess()) {
                                // The tables are stored locally before RESULT_OK is set, because
                                // the calling fragment rebuilds its grid from the database once
                                // this dialog finishes.
                                saveTables(resp.tables);
                                dismissLoading();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Result code 1022 shows a dedicated message filled with the sn of
                                // the table the response carries; any other failure shows the
                                // server message.
                                if (resp.resultCode == 1022) {
                                    showError(getString(R.string.batch_add_table_error_hint_five, resp.table.sn));
                                } else {
                                    showError(resp.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_AREA:
                    areaId = data.getLongExtra("areaId", -1);
                    // A successful pick is required to carry a real area id; -1 would mean the
                    // extra was absent.
                    Assert.assertTrue(areaId != -1);
                    showArea(areaId);
                    break;
            }
        }
    }

    /**
     * 添加数据校验
     */
    private boolean validateInput(String prefix, String start, String end, String filterVal, int peopleNum,
                                  long areaId) {
        // The checks run in a fixed order and the first failure wins: area, seat count, empty
        // start, empty end, then start greater than end. For example, start "10" and end "5" fail
        // only at the last check.
        if (areaId <= 0) {
            ToastUtils.showShortToast(getString(R.string.add_table_error_hint_one));
            return false;
        } else if (peopleNum == 0) {
            ToastUtils.showShortToast(getString(R.string.add_table_error_hint_five));
            return false;
        } else if (TextUtils.isEmpty(start)) {
            ToastUtils.showShortToast(getString(R.string.batch_add_table_error_hint_two));
            return false;
        } else if (TextUtils.isEmpty(end)) {
            ToastUtils.showShortToast(getString(R.string.batch_add_table_error_hint_four));
            return false;
        } else if (NumberParser.toInt(start) > NumberParser.toInt(end)) {
            ToastUtils.showShortToast(getString(R.string.batch_add_table_error_hint_three));
            return false;
        }
        return true;
    }

    /**
     * 获取最终号码
     *
     * @param prefix   前缀
     * @param maxLevel 号码最大位数
     * @param index    第几号
     */
    public String padNumber(String prefix, String index, int maxLevel) {
        // Builds prefix + zeros + index so the whole string is maxLevel characters long; for
        // example prefix "A", index "7" and maxLevel 4 give length 2, two zeros, and "A007".
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        int length = ("" + index).length() + (prefix.length());
        // When prefix plus index already reach maxLevel, the loop runs zero times and no zeros are
        // added.
        for (int i = 0; i < maxLevel - length; i++) {
            builder.append("0");
        }
        builder.append(index);
        return builder.toString();
    }

    /**
     * 存储餐台信息
     */
    private void saveTables(ArrayList<TableBean> tables) {
        // Inserts the tables, or updates those already present, in the local table store.
        TableDBUtils.insertOrUpdateTable(dbHelper, tables);
    }
}
