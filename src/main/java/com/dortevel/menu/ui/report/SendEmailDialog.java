/*
 * Asks for an email address and posts a request to send one report, covering a given time range,
 * to it. A caller builds the launching intent with newIntent, and onCreate reads the three extras
 * back. The confirm button validates the address, stores it in the static lastEmail so the next
 * dialog opens prefilled, and executes a SendMailRequest. Any server reply disables the button,
 * shows the result and closes the screen half a second later, while a request failure only shows
 * an error and leaves the dialog open.
 */
package com.dortevel.menu.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.report.SendMailRequest;
import com.dortevel.menu.ui.PopupActivity;

public class SendEmailDialog extends PopupActivity {

    /**
     * Extra keys shared by newIntent and onCreate; both sides must use the same keys or the fields
     * read back null.
     */
    private static final String EXTRA_BEGIN_TIME = "beginTime";
    private static final String EXTRA_END_TIME = "endTime";
    private static final String EXTRA_REPORT_TYPE = "reportType";

    private String beginTime;
    private String endTime;
    /**
     * Holds a ReportType constant name, which the confirm handler turns back into the enum with
     * valueOf.
     */
    private String reportType;
    EditText emailInput;

    /**
     * reportType must be the name() of a ReportType constant; any other string makes valueOf throw
     * IllegalArgumentException when the user confirms.
     */
    public static Intent newIntent(String beginTime, String endTime, String reportType) {
        Intent intent = new Intent(ZimeApp.getInstance(), SendEmailDialog.class);
        intent.putExtra(EXTRA_BEGIN_TIME, beginTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_REPORT_TYPE, reportType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_form_email_dlg);
        setTitle(R.string.title_report_form_send);

        Intent intent = getIntent();
        beginTime = intent.getStringExtra(EXTRA_BEGIN_TIME);
        endTime = intent.getStringExtra(EXTRA_END_TIME);
        reportType = intent.getStringExtra(EXTRA_REPORT_TYPE);

        emailInput = (EditText) findViewById(R.id.et_email);
        // Prefills from the address last accepted in this process.
        if (!TextUtils.isEmpty(lastEmail)) {
            emailInput.setText(lastEmail);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String email = emailInput.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    showToastResource(R.string.please_input_email_address);
                } else if (!FileUtils.isValidEmail(email)) {
                    showToastResource(R.string.please_input_valid_email_address);
                } else {
                    // Saved before the request runs, so the address is remembered even if sending
                    // fails.
                    lastEmail = email;
                    showMessageResource(R.string.sending_email);
                    SendMailRequest request = new SendMailRequest();
                    request.setReport(ReportUtil.ReportType.valueOf(reportType));
                    request.mail_address = email;
                    request.setBeginTime(beginTime);
                    request.setEndTime(endTime);
                    request.setMarketName("@");

                    request.execute(request.getUrlSendEmail(), new PostTask.OnPostListener() {
                        @Override
                        public void onSuccess(Response response) {
                            dismissMessage();
                            // Disabling the button prevents a second send during the 500 ms before
                            // the screen finishes.
                            view.setEnabled(false);
                            if (response.isSuccess()) {
                                showToastResource(R.string.send_email_success);
                            } else {
                                showToast(response.getMessage());
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        }

                        @Override
                        public void onFail(ResponseError e) {
                            dismissMessage();
                            showToastResource(R.string.send_email_fail);
                        }
                    });
                }
            }
        });
    }

    /**
     * Static, so it outlives each dialog and is shared by all of them for the life of the process.
     */
    public static String lastEmail;
}
