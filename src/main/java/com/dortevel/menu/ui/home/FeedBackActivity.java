/*
 * Feedback form shown as a small bottom-right window. The login flag from the Intent decides
 * whether a contact field is shown and whether run logs are sent. On confirm, the text is
 * submitted through CloudApi. For logged-in users, every file in the log directory is then
 * uploaded. The window closes only after the submission and all uploads have completed; an error
 * keeps it open and shows the error message.
 */
package com.dortevel.menu.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.model.cloud.others.FeedBackResponse;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.BaseActivity;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 意见反馈(未登录用户可反馈手机和内容，已登录用户可反馈内容，并收集运行日志)
 */
public class FeedBackActivity extends BaseActivity {
    private CloudApi feedBackRepository;

    private boolean isLogin;//是否已经登录

    private EditText contentEditText;

    private EditText contactEditText;

    /**
     * Stores the login flag under "is_login", the key onCreate reads back with false as the
     * default.
     */
    public static Intent newIntent(Context context, boolean isLogin){
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("is_login",isLogin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background and wrap-content size anchored bottom-right make the activity
        // look like a popup. Touches outside it do not close it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.feed_back);
        // Read before bindViews, which uses the flag to hide the contact row for logged-in users.
        isLogin = getIntent().getBooleanExtra("is_login", false);
        bindViews();
        feedBackRepository = ActivityComponentBuilder.builder().appComponent(getAppComponent()).build().cloudApi();
    }

    private void bindViews(){
        DialogTitleBar titleBar = (DialogTitleBar) findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(this::onCloseClick);
        contentEditText = (EditText) findViewById(R.id.et_content);
        LinearLayout contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        contactEditText = (EditText) findViewById(R.id.et_contact);
        if (isLogin){
            contactLayout.setVisibility(View.GONE);
        }else {
            contactLayout.setVisibility(View.VISIBLE);
        }
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    void onCloseClick(View view){
        finish();
    }

    void onConfirmClick(View view){
        // 校验参数有效性
        submitFeedback();
    }

    private void submitFeedback(){
        String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)){
            showToast(getResources().getString(R.string.feed_back_not_be_empty));
            return;
        }
        // Logged-in users are reached at the phone stored in UserInfo, so the hidden contact field
        // is not read.
        String contact = isLogin ? UserInfo.getPhone() : contactEditText.getText().toString();

        // Captured once, so every log uploaded for this submission gets the same time stamp in its
        // name.
        final long startTime = System.currentTimeMillis();

        // The request and uploads run on the io scheduler, and the subscriber runs on the main
        // thread, where toasts and views are touched.
        showMessageResource(R.string.net_in_commit);
        feedBackRepository.submitFeedback(content, contact)
                .flatMap(new Func1<FeedBackResponse, Observable<?>>(){
                    @Override
                    public Observable<?> call(FeedBackResponse response) {
                        return logFilesOrEmpty(response);
                    }

                    // Turns the single submit response into a stream of log files: every file in
                    // the log directory when logged in, and nothing otherwise. An anonymous
                    // submission therefore completes right after the response.
                    public Observable<File> logFilesOrEmpty(FeedBackResponse feedBackResponse){
                        if (isLogin){
                            return Observable.from(getLogFiles());
                        }else {
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Func1<Object, Observable<?>>(){
                    @Override
                    public Observable<?> call(Object o) {
                        return uploadLogFile(o);
                    }

                    // Each log is uploaded as userID_HHmmss_fileName. For user 42, a start at
                    // 14:03:07 and file "app.log", the name is "42_140307_app.log".
                    public Observable<?> uploadLogFile(Object object){
                        if (object instanceof File){
                            File logFile = (File)object;
                            String logName = UserInfo.getUserID() + "_" +
                                    DateUtils.formatTime("HHmmss", startTime)+ "_" + logFile.getName();
                            return feedBackRepository.uploadLog(logName, (File) object);
                        }else {
                            return Observable.empty();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Object>(){

                    // Fires only once the submission and every log upload have finished. It shows
                    // the success toast, dismisses the progress message and closes the window.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        showToast(getResources().getString(R.string.feed_back_succeed));
                        dismissMessage();
                        finish();
                    }

                    // Any failure in the submission or in an upload ends the chain here. The
                    // progress message is replaced with the error text, and the form stays open.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideMessageWithText(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtils.logDebug("onNext");
                    }
                });
    }

    /**
     * Builds one File per entry of the log directory by joining the directory path and the entry
     * name, in the order File.list returns them.
     */
    private File[] getLogFiles(){
        File logDir = new File(StoragePaths.getLogDir());
        String[] logNames = logDir.list();
        File[] files = new File[logNames.length];
        for (int i =0;i < logNames.length; i++){
            files[i] = new File(logDir.getPath() + File.separator + logNames[i]);
        }
        return files;
    }
}
