/*
 * Posts one request over the shared HTTP client on the caller's thread and reports the outcome to
 * a listener as either a parsed success object or an error object. call checks connectivity, sends
 * the method built by request.toPost, reads the whole body as text, then lets the body's
 * resultCode pick the outcome. Transport failures are mapped to localized messages with resultCode
 * -1. Every failure passes through onFail, which copies it into a fresh errorClazz instance, so
 * the success and error types are fixed at construction.
 */
package com.dortevel.menu.model.cloud;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.ui.home.HomeActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;

@Deprecated
public class BlockingPostTask<T, E extends Response> {

    private String url;
    private Request request;
    private Listener<T, E> listener;
    private Class<T> successClazz;
    private Class<E> errorClazz;

    /**
     * The listener may be null; the request still runs, but its results are dropped.
     */
    public BlockingPostTask(String url, Request request, Class<T> successClazz, Class<E> errorClazz, Listener<T, E> listener) {
        this.url = url;
        this.request = request;
        this.listener = listener;
        this.successClazz = successClazz;
        this.errorClazz = errorClazz;
    }

    /**
     * Runs synchronously on the calling thread, and the listener callbacks are invoked on that
     * same thread.
     */
    public void call() {

        // With no network the request is never sent, and the listener gets error -1.
        if (!NetworkUtils.isNetworkAvailable()) {
            onFail(new Response(-1, ResourceUtils.getString(R.string.network_unavailable)));
            return;
        }

        try {
            HttpMethod method = request.toPost(url);
            LogUtils.logDebug(url);
            LogUtils.logJson(JsonUtils.toJson(request));
            // Blocks until the server answers or a socket or connect timeout fires, and those
            // timeouts go to the matching catch blocks below. Any status other than 200 becomes a
            // failure whose resultCode is the HTTP status, e.g. 404 gives "statusCode(404):Not
            // Found".
            int httpStatus = ZimeHttpClient.getDefault().executeMethod(method);
            InputStream inputStream = method.getResponseBodyAsStream();
            String json = toString(inputStream);
            LogUtils.logJson(json);
            // Called after the body has been copied into json, so the text stays usable once the
            // connection goes back to the client.
            method.releaseConnection();
            // 请求成功，返回标准的解析类，解析不成功得到一个空解析
            if (httpStatus == 200) {
                try {
                    // The body is first read as errorClazz only to look at resultCode. Only a
                    // resultCode of 1 parses it again as successClazz.
                    E responseError = JSON.parseObject(json, errorClazz);
                    // 解析异常
                    if (responseError == null) {
                        // A body that fastjson parses to null is reported as an abnormal response
                        // with code -1.
                        onFail(new Response(-1, ResourceUtils.getString(R.string.response_abnormal)));
                    } else {
                        // resultCode 1009 clears the token, stops polling and opens HomeActivity.
                        // The listener gets neither callback.
                        if (responseError.resultCode == 1) {
                            // 返回成功
                            onSuccess(JsonUtils.fromJson(json, (Type) successClazz));
                        } else if (responseError.resultCode == 1009) {
                            // 清除accessToken
                            UserInfo.setAccessToken("");
                            // Polling is stopped right after the token is cleared.
                            OrderPollingManager.getInstance().stopAllPolling();
                            Context context = ZimeApp.getInstance();
                            // FLAG_ACTIVITY_NEW_TASK is needed because the application context,
                            // not an Activity, starts HomeActivity.
                            context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            // 返回失败
                            onFail(responseError);
                        }
                    }
                } catch (JSONException e) {
                    // The stack trace text becomes the error message.
                    onFail(new Response(-1, NumberParser.stackTraceToString(e)));
                }

            } else {
                // 请求异常
                onFail(new Response(httpStatus, "statusCode(" + httpStatus + "):" + HttpStatus.getStatusText(httpStatus)));
            }

        } catch (SocketException e) {
            e.printStackTrace();
            // A SocketException, such as a refused connection, is shown as server unavailable.
            onFail(new Response(-1, ResourceUtils.getString(R.string.server_unavailable)));

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            onFail(new Response(-1, ResourceUtils.getString(R.string.socket_timeout)));

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            onFail(new Response(-1, ResourceUtils.getString(R.string.connect_timeout)));
        } catch (HttpException e) {
            e.printStackTrace();
            onFail(new Response(-1, "HttpException:" + NumberParser.stackTraceToString(e)));
        } catch (IOException e) {
            // Reached by any other IOException, including a failure while reading the body.
            e.printStackTrace();
            onFail(new Response(-1, "IOException:" + NumberParser.stackTraceToString(e)));
        }
    }

    /**
     * Every failure is copied into a new errorClazz instance, so errorClazz needs an accessible
     * no-arg constructor. If creating it fails, the listener is not called.
     */
    private void onFail(Response responseError) {
        if (listener != null) {
            try {
                // Only resultCode, message and timestamp are copied; other fields of the error
                // stay at errorClazz's defaults.
                E errorResponse = errorClazz.newInstance();
                errorResponse.resultCode = responseError.resultCode;
                errorResponse.errorMsg = responseError.getMessage();
                errorResponse.timestamp = responseError.timestamp;
                listener.onFailed(errorResponse);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void onSuccess(T response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }


    /**
     * 读取流
     *
     * @param inputStream 输入流
     * @return 字符串
     * @throws IOException 异常
     */
    private String toString(InputStream inputStream) throws IOException {
        // 重新编码成字符串
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        // The reader above decodes with the platform default charset, since none is given.
        StringBuilder total = new StringBuilder();
        String line;
        // Line endings are normalised to "\n", and the result always ends with a newline when the
        // body is not empty.
        while ((line = r.readLine()) != null) {
            total.append(line).append("\n");
        }
        // Closes the stream here; the connection itself is released by call afterwards.
        inputStream.close();
        return total.toString();
    }

    /**
     * onFailed always receives an errorClazz instance, including for no network and transport
     * failures.
     */
    public interface Listener<T, E extends Response> {
        void onSuccess(T response);

        void onFailed(final E response);
    }
}
