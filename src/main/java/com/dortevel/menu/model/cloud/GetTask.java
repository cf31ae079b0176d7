/*
 * Deprecated task that performs an HTTP GET with commons-httpclient and reports the outcome to its
 * listener. Status 200 hands the response body stream to OnGetListener.onSuccess, posted through
 * mHandler; any other status goes to onFail with the status code and its standard text.
 */
package com.dortevel.menu.model.cloud;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.LogUtils;

import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

@Deprecated
public class GetTask extends ZimeTask {

    public GetTask(String url, OnGetListener listener) {
        super(url, listener);
    }

    @Override
    protected void doAction() throws Exception {
        HttpMethod method = new GetMethod(url);
        // Asks the server to close the connection after this response rather than keep it alive.
        method.setRequestHeader("Connection", "close");
        LogUtils.logInfo("url:" + url);
        int httpStatus = ZimeHttpClient.getDefault().executeMethod(method);
        if (httpStatus == 200) {
            InputStream inputStream = method.getResponseBodyAsStream();
            onSuccess(inputStream);
        } else {
            // 请求异常
            LogUtils.logError("http get error:" + httpStatus);
            onFail(new ResponseError(httpStatus, HttpStatus.getStatusText(httpStatus)));
        }
    }

    private void onSuccess(final InputStream inputStream) {
        // The listener is checked before posting; with no listener the stream is not passed on.
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((OnGetListener) listener).onSuccess(inputStream);
                }
            });
        }
    }

    public interface OnGetListener extends OnResultListener {
        void onSuccess(InputStream inputStream);
    }
}
