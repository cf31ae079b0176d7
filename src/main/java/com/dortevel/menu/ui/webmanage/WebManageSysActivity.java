/*
 * Shows the back-office page in a WebView that fills the whole activity, with JavaScript on; the
 * address comes from a fixed constant, so every launch opens the same page.
 */
package com.dortevel.menu.ui.webmanage;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 网页管理: the shop's web back office, opened from the home screen's web-manage icon.
 */
public class WebManageSysActivity extends BaseActivity {
    /**
     * 云后台地址. Below KITKAT the home screen opens it in an external browser instead.
     */
    public static final String webManageUrl = ZimeURL.MenuV3.WebUrl.WEB_MANAGE_SYS_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript is off by default in WebView, and this turns it on for the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages linked from the back office open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The intent is not read, so the page always starts at webManageUrl.
        webView.loadUrl(webManageUrl);
    }
}
