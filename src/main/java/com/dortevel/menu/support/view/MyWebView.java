/*
 * Wraps a WebView from a layout together with a progress bar, a tap-to-retry failure panel and a
 * load timeout. Each page start arms a Timer. When the Timer fires, it posts a message to a
 * handler on the view's thread, and that handler feeds a synthetic error into the same
 * onReceivedError path used for real failures. That path blanks the page, keeps the failing URL
 * for retry and shows the panel. A later error-free onPageFinished records lastUrl and hides the
 * panel again.
 */
package com.dortevel.menu.support.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Web View 封装
 */
public class MyWebView extends FrameLayout {
    /**
     * The handler ignores msg.what; the timer task uses this value only to remove any pending copy
     * before sending, so at most one timeout message is queued.
     */
    private static final int TIMEOUT_MESSAGE = 0;

    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Set by onReceivedError and cleared by loadUrl. While it is true, onPageFinished neither
     * records lastUrl nor hides the failure panel, so the blank page loaded after an error does
     * not count as a success.
     */
    private boolean hasError = false;

    private RelativeLayout netFailedLayout;

    /**
     * URL from the last onReceivedError; tapping the failure panel reloads it, and a tap does
     * nothing while it is still null.
     */
    private String retryUrl;

    /**
     * Holds only URLs of pages that finished with no error since the last loadUrl.
     */
    private String lastUrl;

    private Timer timeoutTimer;

    /**
     * Milliseconds from onPageStarted to the synthetic timeout. It is read when the timer is
     * scheduled, so setTimeout affects only later page starts.
     */
    private long timeout = 5000;

    private PageWebViewClient webViewClient;

    /**
     * A no-argument Handler binds to the constructing thread's looper, so messages sent from the
     * Timer thread are handled on the view's thread, where the WebView and panel may be touched.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Routing the timeout through onReceivedError gives it the same outcome as a network
            // failure: the timer is cancelled, the current URL becomes the retry URL, the page is
            // blanked and the panel is shown.
            webViewClient.onReceivedError(webView, -8, "Connection timed out", webView.getUrl());
            return true;
        }
    });

    public MyWebView(Context context) {
        super(context);
        initView(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the returned view is this layout itself, and the lookups below
        // search the inflated children.
        View child = LayoutInflater.from(context).inflate(R.layout.webview_layout, this, true
        );
        netFailedLayout = (RelativeLayout) child.findViewById(R.id.rl_net_failed);
        // Makes the failure panel fill this FrameLayout, so it covers the web view when shown.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        netFailedLayout.setLayoutParams(params);
        webView = (WebView) child.findViewById(R.id.web_view);
        progressBar = (ProgressBar) child.findViewById(R.id.pbar_web);

        TextView failed = (TextView) child.findViewById(R.id.tv_net_failed);
        failed.setText(R.string.web_error);

        // Software layer only for API 11 through 18.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        netFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryUrl != null) {
                    loadUrl(retryUrl);
                }
            }
        });
        // On KitKat and later, images load at once. Older versions start with image loading off,
        // and onPageFinished turns it back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Kept in a field so the timeout handler can call its onReceivedError directly.
        webViewClient = new PageWebViewClient();
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * 设置超时时间
     *
     * @param timeout
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 加载一个页面
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Clearing the flag lets the next onPageFinished record lastUrl and hide the failure
        // panel.
        webView.loadUrl(url);
        hasError = false;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.logDebug("webview progress:" + newProgress);
            // A full load hides the bar and cancels the timeout. Any lower value reshows a hidden
            // bar and updates it.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
                cancelTimeout();
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Cancels the previous page's timer before arming a new one, so repeated starts leave
            // only one live timer.
            cancelTimeout();
            timeoutTimer = new Timer();
            // The first run comes after timeout ms and then repeats every 1 ms until cancelled;
            // removeMessages before each send keeps the queue to one timeout message.
            timeoutTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    timeoutHandler.removeMessages(TIMEOUT_MESSAGE);
                    timeoutHandler.sendEmptyMessage(TIMEOUT_MESSAGE);
                }
            }, timeout, 1);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true tells WebView the app has
            // handled the URL itself.
            view.loadUrl(url);
            LogUtils.logDebug("shouldOverrideUrlLoading()");
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            cancelTimeout();
            // Restores automatic image loading after the first finished page on versions where
            // initView disabled it.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            if (!hasError) {
                lastUrl = url;
            }
            if (!hasError && netFailedLayout.getVisibility() == VISIBLE) {
                netFailedLayout.setVisibility(GONE);
            }
            LogUtils.logDebug("onPageFinished()");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            cancelTimeout();
            retryUrl = failingUrl;
            // Empty HTML replaces WebView's own error page behind the panel. Setting hasError
            // means the onPageFinished of this blank page leaves the panel visible and does not
            // record it as lastUrl.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            netFailedLayout.setVisibility(VISIBLE);
            hasError = true;
            LogUtils.logDebug("onReceivedError()");
        }
    }

    /**
     * 取消超时定时器
     */
    private void cancelTimeout() {
        // Null until the first page start; cancel may be called repeatedly on the same Timer.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }
}
