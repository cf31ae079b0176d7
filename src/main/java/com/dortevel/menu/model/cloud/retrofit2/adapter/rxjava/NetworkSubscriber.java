/*
 * Turns RxJava subscriber callbacks into two abstract ones: each item goes to onResponse, and
 * errors are wrapped in a ResponseError for onFailure. Server code 1009 is the exception: it
 * clears the access token, stops all order polling and opens HomeActivity. The parent's onNext and
 * onError run first in both paths.
 */
package com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.model.cloud.retrofit2.adapter.json.ResponseException;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.home.HomeActivity;

import retrofit2.adapter.rxjava.HttpException;

/**
 * <pre>
 * description: 重写{@link ResponseSubscriber}的{@link #onNext(Object)}和{@link #onError(Throwable)}，
 * 将处理结果分别放到{@link #onResponse(T)}和{@link #onFailure(ResponseError)}，使请求调用处就不需要再分别处理正常和异常情况
 * </pre>
 */
public abstract class NetworkSubscriber<T> extends ResponseSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (e instanceof ResponseException) {
            ResponseException e1 = (ResponseException) e;
            int code = e1.code();
            // For code 1009, onFailure is never called, so the caller gets no failure callback.
            if (code == 1009) {
                // goHome runs on the main thread, directly when already there and otherwise posted
                // to a Handler bound to the main looper.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    goHome();
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            goHome();
                        }
                    });
                }
            } else {
                // Server-level errors keep their code, message and body.
                onFailure(new ResponseError(e1.code(), e1.message(), e1.body()));
            }
        } else if (e instanceof HttpException) {
            HttpException e1 = (HttpException) e;
            // HTTP status errors carry the status code and message but no body.
            onFailure(new ResponseError(e1.code(), e1.getMessage()));
        } else {
            // Any other throwable is wrapped as it is.
            onFailure(new ResponseError(e));
        }
    }

    @Override
    public void onNext(T response) {
        super.onNext(response);
        onResponse(response);
    }

    /**
     * 回到起始页
     */
    final void goHome() {
        // 清空AccessToken
        UserInfo.setAccessToken("");
        // 停止轮询
        OrderPollingManager.getInstance().stopAllPolling();
        // 打开HomeActivity
        Context context = ZimeApp.getInstance();
        // The application context has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start an activity from it.
        context.startActivity(new Intent(context, HomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Called with each item after the parent's onNext.
     */
    public abstract void onResponse(T result);

    /**
     * Receives every error except those with code 1009.
     */
    public abstract void onFailure(ResponseError error);
}
