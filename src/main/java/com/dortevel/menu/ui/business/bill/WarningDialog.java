/*
 * Shows a centered, content-sized message dialog that ignores outside touches; Confirm finishes
 * with RESULT_OK, and the other button finishes without setting a result.
 */
package com.dortevel.menu.ui.business.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

public class WarningDialog extends BaseActivity {

    public static Intent createIntent(Context context, String msg) {
        Intent intent = new Intent(context, WarningDialog.class);
        intent.putExtra("msg", msg);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 窗口尺寸自适应内容, 居中
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setFinishOnTouchOutside(false);

        setContentView(R.layout.warning);
        setupViews();
    }

    private void setupViews() {
        // 显示提示信息
        TextView messageView = (TextView) findViewById(R.id.tv_msg);
        // The text comes from the "msg" extra set by createIntent.
        messageView.setText(getIntent().getStringExtra("msg"));

        // 确认和关闭按钮
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
    }

    void onCancelClick(View view) {
        finish();
    }

    void onConfirmClick(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
