/*
 * Holds one process-wide HttpClient, built once in the static block over a pooled multithreaded
 * connection manager with a 5 second connect timeout, a 20 second socket timeout and a retry
 * handler. Callers get it through getDefault. The socket-timeout setters change the shared manager
 * params, so any change affects every request made with this client.
 */
package com.dortevel.menu.model.cloud;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * HttpClient单例
 */
@Deprecated
public class ZimeHttpClient {


    /**
     * 默认socket超时时间为20秒
     */
    private static final int TIMEOUT_SO = 20000;
    /**
     * 默认连接超时时间为5秒
     */
    private static final int TIMEOUT_CONNECTION = 5000;

    private static HttpClient mHttpClient = null;

    /**
     * The two flags make setSoTimeoutOnce last for exactly one getDefault call: after
     * setSoTimeoutOnce(60000), the first getDefault finds mIsGetHttpClient false and returns the
     * client with 60000, and the second finds both flags true and puts back TIMEOUT_SO.
     */
    private static boolean mIsTempSoTimeout = false;
    private static boolean mIsGetHttpClient = false;

    static {
        MultiThreadedHttpConnectionManager mgr = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams params = new HttpConnectionManagerParams();
        params.setConnectionTimeout(TIMEOUT_CONNECTION);
        params.setSoTimeout(TIMEOUT_SO);
        // At most 32 pooled connections go to a single host and 256 across all hosts.
        params.setDefaultMaxConnectionsPerHost(32);
        params.setMaxTotalConnections(256);

        // 设置重试机制
        params.setParameter("http.method.retry-handler", new DefaultHttpMethodRetryHandler());

        mgr.setParams(params);
        mHttpClient = new HttpClient(mgr);
    }


    /**
     * 获取带超时的HttpClient
     *
     * @return HttpClient实例
     */
    protected static HttpClient getDefault() {
        if (mIsTempSoTimeout && mIsGetHttpClient) {
            // 如果是临时改过时间, 恢复HttpClient默认超时时间
            mHttpClient.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_SO);
            mIsTempSoTimeout = false;
        }
        mIsGetHttpClient = true;
        return mHttpClient;
    }

    public static long getSoTimeout() {
        return mHttpClient.getHttpConnectionManager().getParams().getSoTimeout();
    }

    public static void setSoTimeoutOnce(int so) {
        mHttpClient.getHttpConnectionManager().getParams().setSoTimeout(so);
        mIsTempSoTimeout = true;
        mIsGetHttpClient = false;
    }

    /**
     * Unlike setSoTimeoutOnce, this leaves mIsTempSoTimeout false, so getDefault never restores
     * the default afterwards and the new value stays until changed again.
     */
    public static void setSoTimeout(int so) {
        mHttpClient.getHttpConnectionManager().getParams().setSoTimeout(so);
        mIsTempSoTimeout = false;
        mIsGetHttpClient = false;
    }



}
