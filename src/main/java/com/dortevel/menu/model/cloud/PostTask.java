/*
 * Deprecated task that sends a Request as a multipart POST, reads the whole reply into a string,
 * and turns it into a Response. On status 200 the reply is parsed into responseClass; an unparsed
 * reply goes to onFail, an invalid access token sends the app back to HomeActivity without calling
 * the listener, and any other reply reaches OnPostListener.onSuccess posted through mHandler.
 * Non-200 statuses go to onFail with the code and its standard text.
 */
package com.dortevel.menu.model.cloud;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.ui.home.HomeActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;

@Deprecated
public class PostTask extends ZimeTask {

    private Class<?> responseClass = Response.class;

    private Request request;

    public PostTask(String url, Request request, Class<? extends Response> responseClass, OnPostListener listener) {
        super(url, listener);

        this.request = request;
        this.responseClass = responseClass;
    }

    /**
     * Lets a caller detach its listener; a success already posted but not yet run then delivers
     * nothing, since the check happens inside the runnable.
     */
    public synchronized void setListenerNULL() {
        this.listener = null;
    }

    @Override
    protected void doAction() throws Exception {
        HttpMethod method = toMethod(request);
        LogUtils.logDebug(url);
        LogUtils.logJson(request.toString());
        int httpStatus = ZimeHttpClient.getDefault().executeMethod(method);
        InputStream inputStream = method.getResponseBodyAsStream();

        String json = toString(inputStream);


        LogUtils.logDebug("httpStatus:" + httpStatus);
        LogUtils.logJson(json);
        // The body has already been copied into json, so the connection can be released before
        // parsing.
        method.releaseConnection();
        // 请求成功，返回标准的解析类，解析不成功得到一个空解析
        if (httpStatus == 200) {
            Response response = null;
            try {
                // A responseClass that declares a public parse(String) parses its own reply
                // through reflection; without one, JsonUtils maps the JSON onto responseClass.
                Method getResponse = responseClass.getMethod("parse", String.class);
                response = (Response) getResponse.invoke(responseClass, json);
            } catch (NoSuchMethodException e) {
                response = (Response) JsonUtils.fromJson(json, (Type) responseClass);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (response == null) {
                onFail(new ResponseError(RESPONSE_ERROR, ResourceUtils.getString(R.string.response_abnormal)));
            } else {
                // accessToken失效时返回HomeActivity
                if (response.isAccessTokenInvalid()) {
                    // 清空accessToken
                    UserInfo.setAccessToken("");
                    // Besides clearing the token, all order polling is stopped, and the listener
                    // gets neither onSuccess nor onFail for this reply.
                    OrderPollingManager.getInstance().stopAllPolling();
                    Context context = ZimeApp.getInstance();
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                    // Activity.
                    context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    onSuccess(response);
                }
            }
        } else {
            // 请求异常
            onFail(new ResponseError(httpStatus, "statusCode(" + httpStatus + "):" + HttpStatus.getStatusText(httpStatus)));
        }
    }

    /**
     * Builds the HTTP request: the multipart form of {@link Request#toPost(String)}.
     */
    protected HttpMethod toMethod(Request request) throws Exception {
        return request.toPost(url);
    }

    private void onSuccess(final Response response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PostTask.this.listener != null) {
                    ((OnPostListener) PostTask.this.listener).onSuccess(response);
                }
            }
        });
    }

    /**
     * Decodes with the platform default charset and appends a newline after every line read, so
     * lines ending in CRLF come back joined by plain newlines with one added at the end; the
     * stream is closed after reading.
     */
    private String toString(InputStream inputStream) throws IOException {

        // 重新编码成字符串
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line).append("\n");
        }
        inputStream.close();
        return total.toString();
    }

    public interface OnPostListener extends OnResultListener {
        void onSuccess(Response response);
    }
}
