/*
 * Runs an HTTP call off the main thread. execute hands the task to a shared cached thread pool;
 * run checks connectivity and then calls the subclass's doAction. A missing network or a thrown
 * exception becomes a ResponseError carrying one of the negative codes and a message. onFail posts
 * the delivery to a main-looper Handler, so the listener receives failures on the UI thread.
 */
package com.dortevel.menu.model.cloud;

import android.os.Handler;
import android.os.Looper;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.ConnectTimeoutException;

/**
 * 异步请求任务
 *
 */
@Deprecated
public abstract class ZimeTask implements Runnable {

    /**
     * run picks one of these codes from the kind of failure and puts it in the ResponseError.
     */
    public static final int NETWORK_UNAVAILABLE = -1;
    public static final int SERVER_UNAVAILABLE = -2;
    public static final int SOCKET_TIMEOUT = -3;
    public static final int CONNECT_TIMEOUT = -4;
    public static final int NETWORK_ABNORMAL = -5;
    public static final int RESPONSE_ERROR = -6;

    protected static ExecutorService mHttpExecutor = Executors.newCachedThreadPool();

    protected static Handler mHandler = new Handler(Looper.getMainLooper());

    protected String url;
    protected OnResultListener listener;

    /**
     * 执行请求
     */
    protected abstract void doAction() throws Exception;


    protected ZimeTask(String url, OnResultListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {

        // With no network reported, doAction is never called and the listener gets
        // NETWORK_UNAVAILABLE with the network_unavailable string.
        if (!NetworkUtils.isNetworkAvailable())
            onFail(NETWORK_UNAVAILABLE, R.string.network_unavailable, url);
        else {
            try {
                doAction();
            } catch (SocketException e) {
                onFail(SERVER_UNAVAILABLE, R.string.server_unavailable, url);
            } catch (SocketTimeoutException e) {
                onFail(SOCKET_TIMEOUT, R.string.socket_timeout, url);
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                onFail(CONNECT_TIMEOUT, R.string.connect_timeout, url);
            } catch (Exception e) {
                e.printStackTrace();
                onFail(new ResponseError(NETWORK_ABNORMAL, "Exception:" + NumberParser.stackTraceToString(e)));
            }
        }
    }

    /**
     * Looks up the localized text for resId and pairs it with the code.
     */
    private void onFail(int result, int resId, String url) {
        onFail(new ResponseError(result, ResourceUtils.getString(resId)));
    }

    protected void onFail(final ResponseError e) {
        mHandler.post(() -> {
            // The null check runs on the main thread at delivery time, so a listener cleared
            // before the post runs is skipped.
            if (listener != null)
                listener.onFail(e);
        });
    }

    /**
     * The cached pool reuses idle threads, so several tasks can run at once with no ordering
     * between them.
     */
    public void execute() {
        mHttpExecutor.execute(this);
    }


    protected interface OnResultListener {

        void onFail(ResponseError e);

    }
}
