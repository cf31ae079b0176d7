/*
 * Lets the user change the diner count of a table. It reads the table from the intent, parses the
 * typed number, and sends a ChangeTableInfoRequest only when the count actually changes. A new
 * count is returned under "dinner_count" only after the server reports success.
 */
package com.dortevel.menu.ui.sendorder.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoRequest;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoResponse;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 修改桌台就餐人数的对话框
 *
 */
public class InputCountDialog extends BaseActivity {

    private EditText countInput;	// 人数

    /**
     * Holds the table's count at open. Typing the same number closes the dialog without a request.
     */
    private int customerCount = 0; // 当前人数

    private TableBean table;

    /**
     * The table travels as a serializable extra and is read back in initData, so it must be
     * non-null there.
     */
    public static Intent createIntent(TableBean table) {
        Intent intent = new Intent(ZimeApp.getInstance(), InputCountDialog.class);
        intent.putExtra("table_bean", table);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.cart_order_input_msg_dialog);
        initViews();
        initData();
    }

    private void initViews() {
        countInput = (EditText) findViewById(R.id.et_input);
    }

    private void initData() {
        table = (TableBean)getIntent().getSerializableExtra("table_bean");
        customerCount = table.customer_count;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:// 确定
                int count;
                String sCount = countInput.getText().toString().trim();
                try{
                    // "4" when the current count is 4 just finishes, "0" shows a toast, and empty
                    // or non-numeric text lands in the catch with an error toast.
                    count = Integer.parseInt(sCount);
                    if(count == customerCount){
                        finish();
                    }else{
                        if(count == 0){
                            showToastResource(R.string.toast_dinner_count_cant_zero);
                        }else{
                            changeCustomerCount(count);
                        }
                    }
                }catch (NumberFormatException e){
                    showToast("请输入正确的人数！");
                }
                break;
            case R.id.iv_close: // 取消
                finish();
                break;
        }
    }

    private void changeCustomerCount(final int count){
        showMessage("正在修改人数");
        // Only the table id and the new count are sent. The remaining two arguments are null.
        new ChangeTableInfoRequest(table.id,count, null, null).execute(new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError errorList) {
                hideMessageWithText("修改人数失败 ：" + errorList.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                ChangeTableInfoResponse resp = (ChangeTableInfoResponse)response;
                // A failed response keeps the dialog open and shows the server's errorMsg in the
                // progress message.
                if(resp.isSuccess()){
                    dismissMessage();
                    // The count is final and captured by the callback, so the result carries the
                    // value that was sent.
                    setResult(RESULT_OK, new Intent().putExtra("dinner_count", count));
                    finish();
                }else{
                    hideMessageWithText("修改人数失败 ：" + resp.errorMsg);
                }
            }
        });
    }

}
